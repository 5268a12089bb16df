/*
 * Handles a deletion notice one second later on the UI thread. It looks up the target message by
 * the mid in the notice content, copies the target's mid, timestamp and parties onto the notice,
 * and posts the notice on ChatBus code 114. It then deletes the stored message, refreshing the
 * list entry when it was the latest one. If the target's status is not 10, a revoke is also sent
 * through ChatListUtil.
 */
package lxtx.im.message.handler

import java.util.concurrent.TimeUnit
import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.extensions.delayOnUIThread
import lxtx.im.model.message.DeleteMessage
import lxtx.im.model.message.content.DeleteSystemContent
import app.im.util.ChatListUtil
import app.im.util.MessageUtil

object DeleteMessageHandler {
    fun handle(message: DeleteMessage) {
        delayOnUIThread(1000, TimeUnit.MILLISECONDS) {
            val content = message.content as DeleteSystemContent
            val chatMessage = Db.transaction { getMessageByMid(content.mid) }
            // An empty mid stops here, though the lookup has already run. A mid with no stored
            // message leaves chatMessage null, so nothing else happens.
            content.mid.takeIf { it.isNotEmpty() } ?: return@delayOnUIThread
            if (chatMessage != null) {
                message.mid = content.mid
                message.timestamp = chatMessage.timestamp
                message.senderId = chatMessage.senderId
                message.receiverId = chatMessage.receiverId
                ChatBus.bus.send(114, message)
                //撤回消息
                updateChatListWhenDelete(
                    chatMessage.mid,
                    chatMessage.senderId,
                    true
                )
                if (chatMessage.getStatus() != 10) {
                    //发送撤回
                    ChatListUtil.revokeMessage(
                        1,
                        chatMessage.senderId,
                        chatMessage.isEncryptChat,
                        chatMessage.encryptKey,
                        1
                    )
                }
            }

        }
    }

    /**
     * Deletes the message in every case. Only when it was the newest stored message for
     * oppositeAccount does it go on to rebuild the list entry from the message that is now newest.
     */
    private fun updateChatListWhenDelete(
        deleteMid: String,
        oppositeAccount: String,
        onGroupChat: Boolean
    ) {
        val message = Db.transaction { getMessage(oppositeAccount) }
        if (message == null || deleteMid != message.mid) {
            Db.transaction { deleteMessages(listOf(deleteMid)) }
            //不是聊天列表的最新消息
            return
        }

        //根据mid删除数据库消息
        Db.transaction { deleteMessages(listOf(deleteMid)) }

        //更新到最新的消息
        //取出最新的ChatMessage
        val lastMessage = Db.transaction { getMessage(oppositeAccount) }
        val lastChatMessage = if (lastMessage == null) {
            null
        } else MessageUtil.transformSpecificMessage(lastMessage)

        //取出当前聊天数据
        val chatListEntity =
            Db.transaction { getChatList(oppositeAccount, false, "", 1) }
        // The entry is refreshed only for group chats that have a list entry and a remaining
        // message. When the conversation is now empty, the entry is left unchanged.
        if (chatListEntity != null && onGroupChat && lastChatMessage != null) {
            ChatListUtil.updateGroupChatList(
                oppositeAccount,
                lastChatMessage,
                false,
                chatListEntity.status,
                fromMe = true
            )

        }
    }
}
