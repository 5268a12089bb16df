/*
 * Handles a red-packet drawback by first updating the system notification in the chat list, then
 * storing a SystemServiceNotify row built from the message's id, action, format, timestamp and
 * content.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.SystemServiceNotify
import lxtx.im.model.message.RedPacketDrawbackMessage
import app.im.util.ChatListUtil

object RedPacketDrawbackHandler {

    fun handle(message: RedPacketDrawbackMessage) {
        ChatListUtil.systemNotify(message)
        Db.withDao {
            SystemServiceNotify().apply {
                this.mid = message.mid
                this.action = message.action
                this.format = message.format
                this.time = message.timestamp
                // The content comes from the message's db-mode form and is then converted to JSON,
                // the same way NoticeHandler builds its row.
                this.content = MessageUtil.contentToJson(message.asDbMode().content)
            }.also {
                insertServiceNotify(it)
            }
        }
    }
}
