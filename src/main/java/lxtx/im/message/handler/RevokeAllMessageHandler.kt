/*
 * Handles a revoke-all message by running its work through delayOnUIThread after 1000 ms. When
 * action is "12" it calls deleteConversation for the sender and receiver pair. Otherwise it counts
 * the unread messages from delAccount, passes that count to revokeMessage and calls
 * deleteSomeoneAllMsg. Both branches then send the message on ChatBus with code 130 and refresh
 * the sender's chat list entry.
 */
package lxtx.im.message.handler

import java.util.concurrent.TimeUnit
import lib.chat.ChatBus
import app.build.Logger
import app.im.db.Db
import lxtx.im.extensions.delayOnUIThread
import lxtx.im.model.message.RevokeAllMessage
import app.im.util.ChatListUtil

object RevokeAllMessageHandler {
    fun handle(msg: RevokeAllMessage) {
        delayOnUIThread(1000, TimeUnit.MILLISECONDS) {
            var conversationFlag = false
            if (msg.action == "12") {
                Db.execute {
                    deleteConversation(msg.senderId, msg.receiverId)
                }
                conversationFlag = false
            } else {
                //找出此群里某个人的所有消息中未读消息数量
                val unReadCount = Db.execute { countUnread(msg.senderId, msg.delAccount, msg.timestamp) }
                Logger.log("查找此群里某个人的所有消息中未读消息数量 = $unReadCount")
                // A null count counts as 0, so revokeMessage runs only when something was counted;
                // a count of 3 passes 3.
                if ((unReadCount ?: 0) > 0) {
                    ChatListUtil.revokeMessage(unReadCount ?: 0, msg.senderId, false, "", 1)
                }
                Db.execute {
                    deleteSomeoneAllMsg(msg.senderId, msg.delAccount)
                }
                // Only this branch passes true to makeChatListLatest below.
                conversationFlag = true
            }
            ChatBus.bus.send(130, msg)
            ChatListUtil.makeChatListLatest(msg.senderId, conversationFlag, false, "")
        }

    }
}
