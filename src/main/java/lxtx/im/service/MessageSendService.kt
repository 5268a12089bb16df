/*
 * Reads its inputs from the @Arg fields on each start and resets them afterwards. Every path ends
 * in send, which builds the backend attachment, encrypts its content when asked, sends it through
 * ChatRepo and records the outcome with updateStatus. A forward first stores the new message and
 * refreshes its chat entry before sending. A resend gathers its messages from Db.
 */
package lxtx.im.service

import android.content.Intent
import app.build.Logger
import app.im.db.Db
import app.im.util.ChatListUtil
import app.im.util.MessageUtil
import app.live.execute
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lxtx.im.design.repo.ChatRepo
import lxtx.im.model.ChatMessage
import lxtx.im.model.ForwardMessage
import lxtx.im.model.User
import lxtx.im.model.message.EncryptAbleMessage
import vector.service.ServiceEx

/**
 * Sends chat messages to the backend outside any screen, so a send survives the screen that
 * started it. type 0 sends [message] (encrypted for [oppositePublicKey] when one is given),
 * 1 turns [forwardMessage] into a message of the chat named by [chatType] and [groupName],
 * stores and sends it, and 2 sends again what was left sending when the app last stopped.
 * Each result is written back to the message and to its conversation.
 */
@Creator
class MessageSendService : ServiceEx() {

    companion object {
        /**
         * These are the values of type. Any other value makes a start do nothing except reset the
         * fields.
         */
        const val SEND = 0
        const val FORWARD = 1
        const val RESEND = 2

        /** Message status while it is on its way; 8 marks media still uploading. */
        private const val STATUS_SENDING = 0
        private const val STATUS_UPLOADING = 8

        /** Message status after a failed send; the chat offers to send it again. */
        private const val STATUS_FAILED = 2

        /** Message status once the backend took the message (any status the chat does not mark). */
        private const val STATUS_SENT = 3

        /** Chat list status of a conversation whose last message is still sending. */
        private const val CHAT_LIST_SENDING = 2
    }

    /**
     * Required, unlike the other arguments, and it defaults to SEND.
     */
    @Arg
    var type = SEND

    @Arg(optional = true)
    var message: ChatMessage? = null

    @Arg(optional = true)
    var oppositePublicKey: String? = null

    @Arg(optional = true)
    var forwardMessage: ForwardMessage? = null

    /**
     * A value of 1 marks a group chat for chatId and for the chat list calls; every other value is
     * treated as a single chat.
     */
    @Arg(optional = true)
    var chatType = 0

    @Arg(optional = true)
    var groupName: String? = null

    /**
     * One ChatRepo serves every start of this service instance.
     */
    private val repo = ChatRepo()

    override fun onHandleIntent(intent: Intent) {
        when (type) {
            // A null message or forwardMessage turns the start into a no-op apart from the reset.
            SEND -> message?.let { send(it, oppositePublicKey, chatType) }
            FORWARD -> forwardMessage?.let { forward(it) }
            // A resend ignores the argument fields and works from Db alone.
            RESEND -> resendPending()
        }
        // Values of this start must not leak into the next one.
        message = null
        oppositePublicKey = null
        forwardMessage = null
        chatType = 0
        groupName = null
    }

    private fun forward(forward: ForwardMessage) {
        // A null groupName becomes empty before the transform.
        val message = MessageUtil.transformForward(chatType, groupName ?: "", forward)
        // The message is stored before it is sent, so the status writes that follow find a row
        // keyed by its mid.
        Db.execute { insert(message) }
        // Refreshes the chat entry with no encryption flag or key, matching the null public key
        // passed to send below.
        ChatListUtil.makeChatListLatest(chatId(message, chatType), chatType == 1, false, "")
        send(message, null, chatType)
    }

    /**
     * Conversations whose last message was left sending: that message, when it is ours, is sent
     * again.
     */
    private fun resendPending() {
        // Only messages sent from the signed-in account qualify.
        val me = User.get().account
        // Gathers message and chat type pairs in one Db call. Chats with an empty mid are skipped,
        // and chats whose message row is gone are dropped by mapNotNull.
        val pending = Db.execute { dao ->
            dao.loadAllChats()
                .filter { it.status == CHAT_LIST_SENDING && it.mid.isNotEmpty() }
                .mapNotNull { chat -> dao.getMessage(chat.mid)?.let { it to chat.chatType } }
        }
        for ((message, type) in pending) {
            val status = message.getStatus()
            // For example, a chat left at status 2 whose message is ours and still at 8
            // (uploading) is sent again. A message at 3 (sent) or 2 (failed), or one from another
            // user, is skipped.
            if (message.senderId == me && (status == STATUS_SENDING || status == STATUS_UPLOADING)) {
                // No public key is passed, so the encryption step in send is skipped.
                send(message, null, type)
            }
        }
    }

    private fun send(message: ChatMessage, publicKey: String?, chatType: Int) {
        // The attachment is built first; when encrypting, only attachment.content is replaced.
        val attachment = MessageUtil.transformMessage(message)
        // Encrypts only when a non-empty key is given and the message is an EncryptAbleMessage;
        // otherwise the content goes out as transformMessage built it.
        if (!publicKey.isNullOrEmpty() && message is EncryptAbleMessage) {
            try {
                attachment.content = MessageUtil.encryptContent(message, publicKey)
            } catch (e: Exception) {
                // A failed encryption never reaches the network; the message is marked failed at
                // once.
                Logger.error(e)
                updateStatus(message, STATUS_FAILED, chatType)
                return
            }
        }
        // On any send error the message is marked failed. On success the mid swap happens before
        // the status write.
        repo.send(attachment).execute(onError = { updateStatus(message, STATUS_FAILED, chatType) }) { sent ->
            // the server's mid names the message from now on (revoke, receipts)
            if (sent.mid.isNotEmpty()) Db.execute { updateMid(message.mid, sent.mid) }.also { message.mid = sent.mid }
            // This must follow the mid swap, because updateStatus writes by message.mid, which now
            // holds the server's id.
            updateStatus(message, STATUS_SENT, chatType)
        }
    }

    private fun updateStatus(message: ChatMessage, status: Int, chatType: Int) {
        // Updates the in-memory message first, then its Db row found by mid, then the chat list
        // entry.
        message.setStatus(status)
        Db.execute { updateStatus(status, message.mid) }
        // For a group chat, chatId uses localGroupId only when it is non-empty. For example,
        // chatType 1 with an empty localGroupId falls back to receiverId.
        ChatListUtil.makeChatListLatest(
            chatId(message, chatType),
            chatType == 1,
            message.isEncryptChat,
            message.encryptKey
        )
    }

    /**
     * The conversation of a message: the group's own id for a group chat, else the receiver.
     */
    private fun chatId(message: ChatMessage, chatType: Int): String =
        if (chatType == 1 && message.localGroupId.isNotEmpty()) message.localGroupId else message.receiverId
}
