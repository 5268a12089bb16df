/*
 * Routes each incoming message attachment to the handler for its kind. The single entry point,
 * handle, first converts the raw attachment into a typed message with MessageUtil, then matches
 * that message's action string and calls the handler registered for it. Some branches cast the
 * message outright, some check its type first and skip it if the type differs, and the
 * call-related branches run their handler inside runOnMainThread. The object keeps no state of its
 * own, so each call is independent of earlier ones.
 */
package lxtx.im.handler

import android.content.Context
import lib.yx.attachment.MessageAttachment
import lxtx.im.message.handler.BeFriendReqMessageHandler
import lxtx.im.message.handler.ChatMessageHandler
import lxtx.im.message.handler.ChatMessageReadHandler
import lxtx.im.message.handler.ChatMessageRevokeHandler
import lxtx.im.message.handler.CommentMessageHandler
import lxtx.im.message.handler.ComplaintHandler
import lxtx.im.message.handler.ContactsMessageHandler
import lxtx.im.message.handler.ContactsUpdateMessageHandler
import lxtx.im.message.handler.DeleteMessageHandler
import lxtx.im.message.handler.EncryptChatBurnMessageHandler
import lxtx.im.message.handler.EncryptChatMessageHandler
import lxtx.im.message.handler.EncryptChatQuitMessageHandler
import lxtx.im.message.handler.EncryptChatReplyMessageHandler
import lxtx.im.message.handler.EncryptChatRequestMessageHandler
import lxtx.im.message.handler.ExchangeBuyMisOperationPayHandler
import lxtx.im.message.handler.ExchangeBuyerCancelOrderHandler
import lxtx.im.message.handler.ExchangeFundHandler
import lxtx.im.message.handler.ExchangeGoodSoldOutHandler
import lxtx.im.message.handler.ExchangeMerchantConfirmOrderHandler
import lxtx.im.message.handler.FlashHandler
import lxtx.im.message.handler.ForceOutMessageHandler
import lxtx.im.message.handler.FriendCircleMessageHandler
import lxtx.im.message.handler.GameFinishHandler
import lxtx.im.message.handler.GameQueueChangeHandler
import lxtx.im.message.handler.GameResultHandler
import lxtx.im.message.handler.GameStartHandler
import lxtx.im.message.handler.GameTransactionHandler
import lxtx.im.message.handler.CloseGameWindowHandler
import lxtx.im.message.handler.GroupCreateMessageHandler
import lxtx.im.message.handler.GroupDisbandMessageHandler
import lxtx.im.message.handler.GroupInfoUpdateMessageHandler
import lxtx.im.message.handler.GroupMemberIdentityHandler
import lxtx.im.message.handler.LimitMessageHandler
import lxtx.im.message.handler.NoticeHandler
import lxtx.im.message.handler.RedPacketDrawbackHandler
import lxtx.im.message.handler.RevokeAllMessageHandler
import lxtx.im.message.handler.SdkHandler
import lxtx.im.message.handler.SellerReceiveOrderConfirmHandler
import lxtx.im.message.handler.SellerReceiveOrderSubmitHandler
import lxtx.im.message.handler.SessionSaver
import lxtx.im.message.handler.ShutUpMessageHandler
import lxtx.im.message.handler.SystemServiceNotifyHandler
import lxtx.im.message.handler.TransactionHandler
import lxtx.im.message.handler.WithdrawalsHandler
import lxtx.im.message.handler.YuEBaoHandler
import lxtx.im.message.handler.talk.GroupTalkAgreeMessageHandler
import lxtx.im.message.handler.talk.GroupTalkBusyMessageHandler
import lxtx.im.message.handler.talk.GroupTalkCancelMessageHandler
import lxtx.im.message.handler.talk.GroupTalkCloseHandler
import lxtx.im.message.handler.talk.GroupTalkRequestMessageHandler
import lxtx.im.message.handler.talk.GroupTalkHangupMessageHandler
import lxtx.im.message.handler.talk.GroupTalkJoinMessageHandler
import lxtx.im.message.handler.talk.GroupTalkRefuseMessageHandler
import lxtx.im.message.handler.talk.TalkAgreeMessageHandler
import lxtx.im.message.handler.talk.TalkCancelMessageHandler
import lxtx.im.message.handler.talk.TalkHangupMessageHandler
import lxtx.im.message.handler.talk.TalkMediaChangeMessageHandler
import lxtx.im.message.handler.talk.TalkRefuseMessageHandler
import lxtx.im.message.handler.talk.TalkRequestMessageHandler
import lxtx.im.message.handler.talk.GroupTalkUserExistHandler
import lxtx.im.model.message.BeFriendReqMessage
import lxtx.im.model.message.DeleteMessage
import lxtx.im.model.message.EncryptBurnSetMessage
import lxtx.im.model.message.EncryptMessage
import lxtx.im.model.message.ExchangeFundMessage
import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.FlashMessage
import lxtx.im.model.message.GameFinishMessage
import lxtx.im.model.message.GameQueueMessage
import lxtx.im.model.message.GameResultMessage
import lxtx.im.model.message.GameStartMessage
import lxtx.im.model.message.GameTransactionMessage
import lxtx.im.model.message.GroupMemberIdentityMessage
import lxtx.im.model.message.GroupSystemMessage
import lxtx.im.model.message.LimitSwitchMessage
import lxtx.im.model.message.NoticeMessage
import lxtx.im.model.message.ReadMessageMessage
import lxtx.im.model.message.RedPacketDrawbackMessage
import lxtx.im.model.message.RevokeAllMessage
import lxtx.im.model.message.RevokeMessageMessage
import lxtx.im.model.message.SdkMessage
import lxtx.im.model.message.ShutUpMessage
import lxtx.im.model.message.SystemServiceNotifyMessage
import lxtx.im.model.message.TalkCloseMessage
import lxtx.im.model.message.TalkMessage
import lxtx.im.model.message.TalkUserExistMessage
import lxtx.im.model.message.TransactionMessage
import lxtx.im.model.message.UpdateContactInfoMessage
import lxtx.im.model.message.UpdateContactsMessage
import lxtx.im.model.message.VoiceMessage
import lxtx.im.model.message.WithdrawalsMessage
import lxtx.im.model.message.YuEBaoMessage
import app.im.util.MessageUtil
import vector.ext.runOnMainThread

/**
 * Stateless singleton: callers use MessageHandler.handle directly and never create an instance.
 */
object MessageHandler {

	/**
	 * Lets Java callers know InterruptedException may propagate out of handle, so they must catch
	 * or declare it; Kotlin callers are not forced to.
	 */
	@Throws(InterruptedException::class)
	fun handle(context: Context, message: MessageAttachment) {
		// Every branch except the comment branch works on this converted message rather than on
		// the raw attachment.
		val m = MessageUtil.transformMessage(message)
		// The action is compared as text, so "4" and "04" are different keys; a value that matches
		// no branch falls through the when, which has no else, and the message is dropped without
		// any error.
		val action = m.action
		// Branches that use a hard cast such as "as UpdateContactsMessage" throw
		// ClassCastException when the converted message has another type. Branches that test with
		// "is" first silently ignore such a message instead.
		when(action) {
			"4" -> ContactsMessageHandler.handle(m as UpdateContactsMessage)
			"5" -> BeFriendReqMessageHandler.handle(m as BeFriendReqMessage)
			"6" -> EncryptChatMessageHandler.handle(m as EncryptMessage)
			"7" -> EncryptChatRequestMessageHandler.handle(m)
			"8" -> EncryptChatReplyMessageHandler.handle(m as EncryptMessage)
			"9" -> EncryptChatQuitMessageHandler.handle(m as EncryptMessage)
			"10" -> ChatMessageRevokeHandler.handle(m as RevokeMessageMessage)
			"11" -> DeleteMessageHandler.handle(m as DeleteMessage)
			"12", "13" -> RevokeAllMessageHandler.handle(m as RevokeAllMessage)
			"16", "17" -> {
				// Both "16" and "17" receive the same treatment: a VoiceMessage is marked before
				// ChatMessageHandler sees it, and any other type is passed on unchanged.
				if (m is VoiceMessage) {
					m.inAnim = true
				}
				// The message goes through even when it is not a VoiceMessage; only the flag
				// depends on the type.
				ChatMessageHandler.handle(m)
			}
			"100", "101" -> GroupMemberIdentityHandler.handle(m as GroupMemberIdentityMessage)
			"310", "311",
			"312", "313",
			"314", "436" -> WithdrawalsHandler.handle(m as WithdrawalsMessage)
			"104" -> GroupDisbandMessageHandler.handle(m as GroupSystemMessage)
			"108" -> ChatMessageReadHandler.handle(m as ReadMessageMessage)
			"110", "111" -> ContactsUpdateMessageHandler.handle(m as UpdateContactInfoMessage)
			"114" -> GroupInfoUpdateMessageHandler.handle(m as GroupSystemMessage)
			"115" -> GroupCreateMessageHandler.handle(m as GroupSystemMessage)
			"126" -> EncryptChatBurnMessageHandler.handle(m as EncryptBurnSetMessage)
			"128" -> GameResultHandler.handle(m as GameResultMessage)
			"131" -> ShutUpMessageHandler.handle(m as ShutUpMessage)
			"801", "802", "804" -> {
				// Comment actions are the one case built from the original attachment with a
				// separate converter, so the typed message m is not used here.
				val comment = MessageUtil.transformComment(message)
				CommentMessageHandler.handle(comment)
			}
			"318", "319", "320" -> FlashHandler.handle(m as FlashMessage)
			"430" -> RedPacketDrawbackHandler.handle(m as RedPacketDrawbackMessage)
			"431" -> GameStartHandler.handle(m as GameStartMessage)
			"432" -> GameTransactionHandler.handle(m as GameTransactionMessage)
			"434" -> GameFinishHandler.handle(m as GameFinishMessage)
			"435" -> GameQueueChangeHandler.handle(m as GameQueueMessage)
			"437" -> CloseGameWindowHandler.handle(m as GameQueueMessage)
			"438" -> TransactionHandler.handle(m as TransactionMessage)
			"439" -> {
				// Anything for action "439" that is not a SystemServiceNotifyMessage is ignored,
				// with no cast error.
				if (m is SystemServiceNotifyMessage) {
					SystemServiceNotifyHandler.handle(m)
				}
			}
			"440", "441", "442", "443", "447", "448" -> {
				// The six exchange fund actions share one handler, and each of them is subject to
				// the same type check.
				if (m is ExchangeFundMessage) {
					ExchangeFundHandler.handle(m)
				}
			}
			"445" -> {
				// Actions "445", "446" and "552" to "555" all expect an ExchangeOrderMessage. They
				// differ only in which handler receives it, and each drops messages of any other
				// type.
				if(m is ExchangeOrderMessage) {
					SellerReceiveOrderSubmitHandler.handle(m)
				}
			}
			"446" -> {
				if(m is ExchangeOrderMessage) {
					ExchangeGoodSoldOutHandler.handle(m)
				}
			}
			"14", "550", "551" ->{
				// ComplaintHandler receives the message with its general type. Any narrowing to a
				// specific type is left to ComplaintHandler itself.
				ComplaintHandler.handle(m)

			}
			"552" -> {
				if(m is ExchangeOrderMessage) {
					SellerReceiveOrderConfirmHandler.handle(m)
				}
			}
			"553"->{
				if(m is ExchangeOrderMessage) {
					ExchangeMerchantConfirmOrderHandler.handle(m)
				}
			}
			"554" -> {
				if(m is ExchangeOrderMessage) {
					ExchangeBuyerCancelOrderHandler.handle(m)
				}
			}
			"555" -> {
				if(m is ExchangeOrderMessage) {
					ExchangeBuyMisOperationPayHandler.handle(m)
				}
			}
			"500", "501" -> {
				// Both "500" and "501" need a YuEBaoMessage; any other message type is skipped.
				if (m is YuEBaoMessage) {
					YuEBaoHandler.handle(m)
				}
			}
			"800" -> {
				// Like ComplaintHandler, this handler takes the untyped message.
				FriendCircleMessageHandler.handle(m)
			}
			"601" -> {
				// The safe cast turns a mismatched type into null rather than throwing, so
				// SdkHandler can be passed null.
				SdkHandler.handle(m as? SdkMessage)
			}
			"444", "999" -> {
				// The content of the message plays no part here; "444" and "999" both lead to the
				// same call with a fixed true.
				ForceOutMessageHandler.handle(true)
			}
			"1000" -> {
				// Limit and notice messages follow the check-then-handle pattern, so an unexpected
				// type is a no-op.
				if (m is LimitSwitchMessage) {
					LimitMessageHandler.handle(m)
				}
			}
			"1001" -> {
				if (m is NoticeMessage) {
					NoticeHandler.handle(m)
				}
			}
			"1100"->{

				// The type check runs inside the block, so it happens on the main thread along
				// with the handler call.
				runOnMainThread {
					if (m is TalkUserExistMessage) {
						// "1100" and "1101" reach the same handler; only "1100" passes the extra
						// true argument. Whatever that argument controls is decided inside
						// GroupTalkUserExistHandler.
						GroupTalkUserExistHandler.handle(m, true)
					}
				}
			}
			"1101"->{
				// Same check as "1100", but the handler is called without the extra argument.
				runOnMainThread {
					if (m is TalkUserExistMessage) {
						GroupTalkUserExistHandler.handle(m)
					}
				}
			}
			"1102" ->{
				// A "1102" message that is not a TalkCloseMessage is dropped quietly on the main
				// thread.
				runOnMainThread {
					if (m is TalkCloseMessage) {
						// The negative actions that follow cast inside their runOnMainThread
						// blocks. A ClassCastException therefore arises when the block runs,
						// wherever runOnMainThread executes it, rather than at the when itself.
						GroupTalkCloseHandler.handle(m)
					}
				}
			}
			"-100" -> runOnMainThread { TalkRequestMessageHandler.handle(m as TalkMessage) }
			"-101" -> runOnMainThread { TalkAgreeMessageHandler.handle(m as TalkMessage) }
			"-102" -> runOnMainThread { TalkHangupMessageHandler.handle(m as TalkMessage) }
			"-103" -> runOnMainThread { TalkRefuseMessageHandler.handle(m as TalkMessage) }
			"-104" -> runOnMainThread { TalkMediaChangeMessageHandler.handle(m as TalkMessage) }
			"-105" -> runOnMainThread { TalkCancelMessageHandler.handle(m as TalkMessage) }
			"-106" -> runOnMainThread { GroupTalkRequestMessageHandler.handle(m as TalkMessage) }
			"-107" -> runOnMainThread { GroupTalkAgreeMessageHandler.handle(m as TalkMessage) }
			"-108" -> runOnMainThread { GroupTalkHangupMessageHandler.handle(m as TalkMessage) }
			"-109" -> runOnMainThread { GroupTalkRefuseMessageHandler.handle(m as TalkMessage) }
			"-110" -> runOnMainThread { GroupTalkCancelMessageHandler.handle(m as TalkMessage) }
			"-111" -> runOnMainThread { GroupTalkBusyMessageHandler.handle(m as TalkMessage) }
			"-112" -> runOnMainThread { GroupTalkJoinMessageHandler.handle(m as TalkMessage) }
			"0", "1", "107", "112", "113", "116", "117", "127", "300", "433" -> {
				// Voice messages are flagged for their animation before being passed on
				if (m is VoiceMessage) {
					// Same flag as for "16" and "17", but these actions go on to SessionSaver
					// instead of ChatMessageHandler.
					m.inAnim = true
				}
				// SessionSaver accepts the message in its general type, so every action in this
				// group reaches it whatever its concrete class.
				SessionSaver.handle(m)
			}
		}
	}
}
