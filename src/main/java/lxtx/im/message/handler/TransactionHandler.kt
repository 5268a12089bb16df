/*
 * Transaction messages whose format is the string "48" are also posted on the bus under code 138.
 * Every message is then passed to ChatListUtil.systemNotify and stored as a TransactionNotify,
 * with its id, action, format and time copied and its content serialized to JSON.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import lib.chat.Bus
import app.im.db.Db
import lxtx.im.model.message.TransactionMessage
import lxtx.im.model.serviceNotify.TransactionNotify
import app.im.util.ChatListUtil

object TransactionHandler {
    fun handle(message: TransactionMessage) {
        if (message.format == 48.toString()) {
            Bus.getBus().send(138, message)
        }
        ChatListUtil.systemNotify(message)
        Db.execute {
            val notify = TransactionNotify()
            notify.mid = message.mid
            notify.action = message.action
            notify.format = message.format
            notify.time = message.timestamp
            notify.content = MessageUtil.contentToJson(message.asDbMode().content)
            save(notify)
            notify
        }
    }
}
