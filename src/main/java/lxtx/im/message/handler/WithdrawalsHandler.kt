/*
 * Handles withdrawal messages by notifying the chat list and storing a WithdrawalsNotify record
 * with id, action, format, time and JSON content.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.message.WithdrawalsMessage
import lxtx.im.model.serviceNotify.WithdrawalsNotify
import app.im.util.ChatListUtil
import app.im.util.GlobalConfigUtil

object WithdrawalsHandler {
    fun handle(message: WithdrawalsMessage) {
        // With action "436" and GlobalConfigUtil.isGameInLimited true, the message is dropped
        // before any chat list update or database write.
        if (message.action == "436" &&
                GlobalConfigUtil.isGameInLimited) {
            return
        }
        ChatListUtil.systemNotify(message)
        Db.execute {
            val notify = WithdrawalsNotify()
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
