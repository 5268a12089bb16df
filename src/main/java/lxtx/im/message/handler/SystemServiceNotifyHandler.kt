/*
 * Each system service notice is first passed to ChatListUtil.systemNotify. It is then stored as a
 * SystemServiceNotification whose id, action, format and time come from the message and whose
 * content is the message's database-form content serialized to JSON.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.message.SystemServiceNotifyMessage
import lxtx.im.model.serviceNotify.SystemServiceNotification
import app.im.util.ChatListUtil

object SystemServiceNotifyHandler {
    fun handle(message: SystemServiceNotifyMessage) {
        ChatListUtil.systemNotify(message)
        Db.execute {
            val notification = SystemServiceNotification()
            notification.mid = message.mid
            notification.action = message.action
            notification.format = message.format
            notification.time = message.timestamp
            notification.content = MessageUtil.contentToJson(message.asDbMode().content)
            save(notification)
            notification
        }
    }
}
