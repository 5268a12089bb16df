/*
 * Hands a flash message to ChatListUtil.systemNotify, then, in a database execute block, saves it
 * as a FlashNotify row holding its mid, action, format, timestamp and the JSON of its
 * database-form content.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.message.FlashMessage
import lxtx.im.model.serviceNotify.FlashNotify
import app.im.util.ChatListUtil

object FlashHandler {
    fun handle(message: FlashMessage) {
        ChatListUtil.systemNotify(message)
        Db.instance.execute { dao ->
            val notify = FlashNotify()
            notify.mid = message.mid
            notify.action = message.action
            notify.format = message.format
            notify.time = message.timestamp
            notify.content = MessageUtil.contentToJson(message.asDbMode().content)
            dao.insertNotify(notify)
            notify
        }
    }
}
