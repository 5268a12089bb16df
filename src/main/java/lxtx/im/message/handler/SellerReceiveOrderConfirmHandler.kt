/*
 * Handles the seller's order-confirm message. Inside one Db.execute block it updates the stored
 * order for this buyer, or inserts a new one, with state 4. In the same block it rewrites the
 * message into the buyer's seller-transaction session and stores it. Afterwards it sends the
 * message on ChatBus with code 150 as a one-element list and updates the buyer's single chat list
 * entry. Content that is not ExchangeOrderContent ends the call with nothing changed.
 */
package lxtx.im.message.handler

import exchange.export.model.ExchangeOrder
import lib.chat.ChatBus
import lib.chat.ext.toLong
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.content.ExchangeOrderContent
import app.im.util.ChatListUtil
import vector.ext.isNull

object SellerReceiveOrderConfirmHandler {
    fun handle(msg: ExchangeOrderMessage) {
        val content = msg.content
        if (null == content || content !is ExchangeOrderContent) {
            return
        }
        Db.execute {
            val exchange = getExchangeOrder(User.get().account, content.buyerAccount)
            // The lookup is by own account and buyer. A stored order with a different orderId
            // falls through to the insert branch, so one buyer can end up with several orders.
            if (exchange.isNull().not() && exchange?.orderId == content.orderId) {
                updateOrderState(4, content.orderId)
                updateOrder(
                        content.targetAmount, content.targetCurrency,
                        content.sourceAmount, content.sourceCurrency,
                        content.exchangeRate, content.orderId)
            } else {
                val entity = ExchangeOrder().apply {
                    orderId = content.orderId
                    buyerAccount = content.buyerAccount
                    merchantName = content.merchantName
                    // The receiving side fills the merchant role, so merchantAccount is the
                    // current user and not a value from the content.
                    merchantAccount = User.get().account //获取自己的account
                    buyerName = content.buyerName
                    targetAmount = content.targetAmount
                    targetCurrency = content.targetCurrency
                    sourceCurrency = content.sourceCurrency
                    sourceAmount = content.sourceAmount
                    exchangeRate = content.exchangeRate
                    creditScore = content.creditScore
                    distance = content.distance
                    createTime = content.createTime.toLong()
                    serviceAccount = content.serviceAccount
                    longitude = content.longitude
                    expireTime = content.expireTime

                    latitude = content.latitude
                    targetTotalAmount = content.targetTotalAmount
                    sevenDayAmount = content.sevenDayAmount
                    minAmount = content.minAmount
                    maxAmount = content.maxAmount
                    goodsId = content.goodsId

                    orderState = 4
                }
                insertOrder(entity)
            }
            // These fields are rewritten before insertMessage, so the stored copy has format
            // "-515" and the buyer as its sender. A buyer "a1" gives session
            // "a1_sellerTransaction".
            msg.format = (-515).toString()
            msg.sessionId = content.buyerAccount + "_sellerTransaction"
            msg.senderId = content.buyerAccount
            msg.extra.senderName = content.buyerName
            // This sets the stored message content to 4, the same state written to the order
            // above.
            content.orderState = 4
            insertMessage(msg)

        }
        ChatBus.bus.send(150, listOf(msg))
        ChatListUtil.updateSingleChatList(msg.senderId, msg, false, SessionSaver.sessionState(msg), fromMe = false, type = 5)
    }

}
