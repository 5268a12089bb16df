/*
 * Handles a game transaction message by posting a system notification to the chat list and then
 * saving a GameTransactionNotify copy of it as a service notification.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.message.GameTransactionMessage
import lxtx.im.model.serviceNotify.GameTransactionNotify
import app.im.util.ChatListUtil
import app.im.util.GlobalConfigUtil

object GameTransactionHandler {

    fun handle(message: GameTransactionMessage) {
        if (GlobalConfigUtil.isGameInLimited) return

        ChatListUtil.systemNotify(message)
        Db.withDao { dao ->
            GameTransactionNotify().also { transactionNotify ->
                transactionNotify.mid = message.mid
                transactionNotify.action = message.action
                transactionNotify.format = message.format
                transactionNotify.time = message.time
                // The stored content is the message's asDbMode() content serialized to JSON by
                // MessageUtil, not the raw message.
                transactionNotify.content = MessageUtil.contentToJson(message.asDbMode().content)
                dao.insertServiceNotify(transactionNotify)
            }
        }
    }
}
