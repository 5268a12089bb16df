/*
 * Records an exchange fund notice by posting a system notification and storing an ExchangeNotify
 * row built from the message.
 */
package lxtx.im.message.handler

import app.im.util.MessageUtil
import app.im.db.Db
import lxtx.im.model.message.ExchangeFundMessage
import lxtx.im.model.serviceNotify.ExchangeNotify
import app.im.util.ChatListUtil

object ExchangeFundHandler {

    fun handle(message: ExchangeFundMessage) {
        ChatListUtil.systemNotify(message)
        // The block copies the coin, amount, fee and time fields and serializes the message's
        // db-mode content to JSON. It inserts the notify and returns it as the block's result.
        Db.executor.read {
            val notify = ExchangeNotify().apply {
                icoUrl = message.icoUrl
                coinName = message.coinName
                action = message.action
                amount = message.amount
                thawAmount = message.thawAmount
                fee = message.fee
                time = message.timestamp
                remarks = message.remarks
                content = MessageUtil.contentToJson(message.asDbMode().content)
            }
            insertNotify(notify)
            notify
        }
    }
}
