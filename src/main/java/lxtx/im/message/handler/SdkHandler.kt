/*
 * Returns at once for a null SdkMessage. Otherwise it hands the message to systemNotify, then
 * inside Db.submit copies its mid, action, format, timestamp and JSON-encoded content into a
 * SystemServiceNotify for insertSystemNotify.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.SystemServiceNotify
import lxtx.im.model.message.SdkMessage
import app.im.util.ChatListUtil

object SdkHandler {
    fun handle(message: SdkMessage?) {
        if (null == message) {
            return
        }
        ChatListUtil.systemNotify(message)

        Db.submit {
            val notify = SystemServiceNotify()
            notify.mid = message.mid
            notify.action = message.action
            notify.format = message.format
            notify.time = message.timestamp
            notify.content = MessageUtil.contentToJson(message.asDbMode().content)
            insertSystemNotify(notify)
            notify
        }
    }
}
