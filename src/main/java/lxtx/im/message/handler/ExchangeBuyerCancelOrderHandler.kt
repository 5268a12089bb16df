/*
 * Applies a buyer cancellation to the local copy of an exchange order and to the chat view. As
 * with the other order handlers here, it chooses the counterparty from the signed-in account and
 * upserts the order by seller and buyer pair. The message is stored with state 3 and format -520,
 * then the chat list is refreshed and bus event 153 is sent.
 */
package lxtx.im.message.handler

import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.content.ExchangeOrderContent
import app.im.util.ChatListUtil
import exchange.export.model.ExchangeOrder
import lib.chat.ChatBus
import lib.chat.ext.toLong
import vector.ext.isNull

object ExchangeBuyerCancelOrderHandler {

    /**
     * Returns early when content is null. Any content type other than ExchangeOrderContent is
     * ignored.
     */
    fun handle(msg: ExchangeOrderMessage) {
        val model = msg.content ?: return
        if (model is ExchangeOrderContent) {
            val chatListType: Int
            // If the signed-in user is the buyer, the seller becomes sender and the session is
            // keyed "<seller>_buyerTransaction" with chat list type 4. Otherwise the buyer is
            // sender, with "<buyer>_sellerTransaction" and type 5.
            if (model.buyerAccount == User.get().account) {
                msg.senderId = model.sellerAccount
                msg.extra.senderName = model.sellerName
                msg.sessionId = model.sellerAccount + "_buyerTransaction"
                chatListType = 4
            } else {
                msg.senderId = model.buyerAccount
                msg.extra.senderName = model.buyerName
                msg.sessionId = model.buyerAccount + "_sellerTransaction"
                chatListType = 5
            }
            Db.executor.write {
                val tempOrder = getOrder(model.sellerAccount, model.buyerAccount)
                // A missing row, or a row for the same pair with a different orderId, leads to an
                // insert of a full new entity. A matching orderId leads to an update in place.
                if (isNull(tempOrder) || tempOrder?.orderId != model.orderId) {
                    val entity = ExchangeOrder()
                    entity.orderId = model.orderId
                    entity.merchantAccount = model.sellerAccount
                    entity.merchantName = model.sellerName
                    entity.buyerAccount = model.buyerAccount
                    entity.buyerName = model.buyerName
                    entity.targetAmount = model.targetAmount
                    entity.targetCurrency = model.targetCurrency
                    entity.sourceCurrency = model.sourceCurrency
                    entity.sourceAmount = model.sourceAmount
                    entity.exchangeRate = model.exchangeRate
                    entity.creditScore = model.creditScore
                    entity.distance = model.distance
                    entity.createTime = model.createTime.toLong()
                    entity.serviceAccount = model.serviceAccount
                    entity.longitude = model.longitude
                    entity.latitude = model.latitude
                    entity.expireTime = model.expireTime
                    entity.targetTotalAmount = model.targetTotalAmount
                    entity.sevenDayAmount = model.sevenDayAmount
                    entity.minAmount = model.minAmount
                    entity.maxAmount = model.maxAmount
                    entity.goodsId = model.goodsId
                    // New rows are created directly in state 3, the same value the update branch
                    // writes.
                    entity.orderState = 3
                    insertOrder(entity)
                } else {
                    // Only the amounts, currencies and rate are overwritten. Location, limits and
                    // names stay as first stored.
                    updateOrder(
                        model.targetAmount, model.targetCurrency, model.sourceAmount, model.sourceCurrency,
                        model.exchangeRate, model.orderId
                    )
                    updateOrderState(3, model.orderId)
                }
                // Both values are set before insertMessage so the saved message reflects the
                // cancellation.
                model.orderState = 3
                msg.format = (-520).toString()
                insertMessage(msg)
            }
            // Called outside the write block, with the senderId and chatListType assigned earlier.
            ChatListUtil.updateSingleChatList(msg.senderId, msg, false, 0,false,SessionSaver.shouldUpdateContent(msg), chatListType)
            ChatBus.bus.send(153, listOf(msg))
        }
    }
}
