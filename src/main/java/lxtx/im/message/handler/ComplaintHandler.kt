/*
 * Files incoming complaint messages into per-order conversations, chosen by the message's action
 * code. The code rewrites senderId and sessionId on the message object, saves it through
 * SessionSaver, and then refreshes the chat list and the complaint list. If the logged-in account
 * is the message's service account, the same object is saved twice, once per party, and the second
 * copy gets a fresh mid. Otherwise it is saved once under the service account, and the order and
 * complaint-order rows are changed inside a Db.transaction. Each session id is an account
 * concatenated with the orderId.
 */
package lxtx.im.message.handler

import app.im.db.Db
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.message.ComplaintInfoMessage
import lxtx.im.model.message.ComplaintResultMessage
import app.im.util.ChatListUtil
import app.im.util.ComplaintListUtil
import app.im.util.UUIDEx

object ComplaintHandler {
    @Throws(InterruptedException::class)
    fun handle(chatMessage: ChatMessage) {
        when (chatMessage.action) {
            "550" -> {
                // A "550" message of any other type falls through with nothing saved.
                if (chatMessage is ComplaintResultMessage) {
                    if (chatMessage.serviceAccount == User.get().account) {
                        //客服端：分别保存到被投诉方和投诉方的会话
                        chatMessage.senderId = chatMessage.defendantAccount
                        // For example, defendantAccount "a1" and orderId "o9" give sessionId
                        // "a1o9".
                        chatMessage.sessionId = "${chatMessage.defendantAccount}${chatMessage.orderId}"
                        SessionSaver.save(chatMessage)
                        updateList(chatMessage, chatMessage.orderId)
                        // Gives the complainant's copy its own mid, distinct from the copy already
                        // saved for the defendant.
                        chatMessage.mid = UUIDEx.random()
                        chatMessage.senderId = chatMessage.senderAccount
                        chatMessage.sessionId = "${chatMessage.senderAccount}${chatMessage.orderId}"
                        SessionSaver.save(chatMessage)
                        updateList(chatMessage, chatMessage.orderId)

                    } else {
                        chatMessage.senderId = chatMessage.serviceAccount
                        chatMessage.sessionId = "${chatMessage.serviceAccount}${chatMessage.orderId}"
                        SessionSaver.save(chatMessage)
                        updateList(chatMessage, chatMessage.orderId)
                        // Both updates share one transaction, and the order and complaint-order
                        // rows change only after the message is saved. A winner value other than 1
                        // or 2 leaves both untouched.
                        Db.transaction {
                            if (chatMessage.winner == 1) {
                                updateOrderStatus(2, chatMessage.orderId)
                                updateComplaintOrder(-3, chatMessage.orderId)

                            } else if (chatMessage.winner == 2) {
                                updateComplaintOrder(-3, chatMessage.orderId)
                                // Same complaint-order value as winner 1, but order status 3
                                // instead of 2, and the complaint update runs first.
                                updateOrderStatus(3, orderId = chatMessage.orderId)
                            }
                        }

                    }
                }
            }

            "551" -> {
                if (chatMessage is ComplaintInfoMessage) {
                    if (chatMessage.serviceAccount == User.get().account) {
                        //客服端：分别保存到被投诉方和投诉方的会话
                        chatMessage.senderId = chatMessage.defendantAccount
                        // The defendant's copy is marked with identity 1 and complaintName, and
                        // the sender's copy below with identity 0 and sendName.
                        chatMessage.complaintIdentity = 1
                        chatMessage.finallyName = chatMessage.complaintName
                        chatMessage.sessionId = "${chatMessage.defendantAccount}${chatMessage.orderId}"

                        SessionSaver.save(chatMessage)
                        updateList(chatMessage, chatMessage.orderId)

                        chatMessage.mid = UUIDEx.random()
                        chatMessage.senderId = chatMessage.senderAccount
                        chatMessage.complaintIdentity = 0
                        chatMessage.finallyName = chatMessage.sendName
                        chatMessage.sessionId = "${chatMessage.senderAccount}${chatMessage.orderId}"

                        SessionSaver.save(chatMessage)
                        updateList(chatMessage, chatMessage.orderId)

                    } else {
                        // The complaint order is inserted and then updated in one transaction,
                        // before the message is saved.
                        Db.transaction {
                            insertComplaintOrder(chatMessage.serviceAccount, chatMessage.orderId)
                            updateComplaintOrder(-1, chatMessage.orderId)
                        }
                        chatMessage.finallyName = chatMessage.sendName
                        chatMessage.complaintIdentity = 1
                        chatMessage.senderId = chatMessage.serviceAccount
                        chatMessage.sessionId =
                            "${chatMessage.serviceAccount}${chatMessage.orderId}"

                        SessionSaver.save(chatMessage)
                        updateList(chatMessage, chatMessage.orderId)
                    }

                }
            }

            else -> {
                // Uses the orderId from the message content rather than a field of the message,
                // keyed with the existing senderId.
                chatMessage.sessionId = "${chatMessage.senderId}${chatMessage.content.orderId}"
                SessionSaver.save(chatMessage)
                updateList(chatMessage, chatMessage.content.orderId)
            }
        }



    }

    /**
     * Both lists are keyed by message.senderId, which is why every caller sets senderId before
     * calling. The unread count is never reset here.
     */
    private fun updateList(message: ChatMessage, orderId: String) {
        ChatListUtil.updateComplaintChatList(message, false, false, orderId)
        ComplaintListUtil.updateComplaintList(
            oppositeAccount = message.senderId,
            orderId = orderId,
            chatMessage = message,
            unReadZero = false
        )
    }

}
