/*
 * Records a system notice by copying the message's action, format, id, timestamp and JSON content
 * into a SystemNotice row, inserting it, and then updating the chat list from the message.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.SystemNotice
import lxtx.im.model.message.NoticeMessage
import app.im.util.ChatListUtil

object NoticeHandler {

    /**
     * Calls to handle take this object's monitor, so two notices are never processed at the same
     * time.
     */
    @Synchronized
    fun handle(chatMessage: NoticeMessage) {

        Db.useDao {
            SystemNotice().apply {
                this.action = chatMessage.action
                this.format = chatMessage.format
                this.mid = chatMessage.mid
                this.time = chatMessage.timestamp
                this.content = MessageUtil.contentToJson(chatMessage.asDbMode().content)
            }.let {
                insertSystemNotice(it)
            }
        }
        ChatListUtil.updateChatList(chatMessage)
    }
}
