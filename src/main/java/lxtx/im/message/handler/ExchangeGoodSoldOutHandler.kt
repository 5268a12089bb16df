/*
 * Marks a goods item as sold out on the local exchange order and reports it in chat. The
 * counterparty is picked by comparing the buyer account with the signed-in user. Here the merchant
 * account plays the role that the seller account plays in the other order handlers, both for the
 * session key and for the order lookup. The order row, the content and the message all get
 * goodsSoldOutState 101 and orderState 3. The message is stored with format -521, and bus event
 * 155 follows.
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

object ExchangeGoodSoldOutHandler {

    /**
     * Returns when content is null. Content other than ExchangeOrderContent is skipped.
     */
    fun handle(msg: ExchangeOrderMessage) {
        val model = msg.content ?: return
        if (model is ExchangeOrderContent) {
            val chatListType: Int
            // A buyer-side user sees the merchant as sender, with session
            // "<merchant>_buyerTransaction" and type 4. A merchant-side user sees the buyer, with
            // "<buyer>_sellerTransaction" and type 5.
            if (model.buyerAccount == User.get().account) {
                msg.senderId = model.merchantAccount
                msg.extra.senderName = model.merchantName
                msg.sessionId = model.merchantAccount + "_buyerTransaction"
                chatListType = 4
            } else {
                msg.senderId = model.buyerAccount
                msg.extra.senderName = model.buyerName
                msg.sessionId = model.buyerAccount + "_sellerTransaction"
                chatListType = 5
            }
            Db.executor.write {
                // The lookup uses the merchant and buyer accounts. A stored order whose orderId
                // differs from the message's is left in place, and a new row is added.
                val tempOrder = getOrder(model.merchantAccount, model.buyerAccount)
                if (isNull(tempOrder) || tempOrder?.orderId != model.orderId) {
                    val entity = ExchangeOrder()
                    entity.orderId = model.orderId
                    entity.merchantAccount = model.merchantAccount
                    entity.buyerAccount = model.buyerAccount
                    // The entity copies the merchant name. Nothing on this branch sets buyerName.
                    entity.merchantName = model.merchantName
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
                    // Fresh rows carry both markers from creation: sold-out state 101 and order
                    // state 3.
                    entity.goodsSoldOutState = 101
                    entity.orderState = 3
                    insertOrder(entity)
                } else {
                    // For an existing order, the amounts, currencies and rate are refreshed first.
                    // The sold-out state and the order state are then set through separate update
                    // calls.
                    updateOrder(
                        model.targetAmount, model.targetCurrency, model.sourceAmount, model.sourceCurrency,
                        model.exchangeRate, model.orderId
                    )
                    updateGoodsSoldOutState(101, model.orderId)
                    updateOrderState(3, model.orderId)
                }
                // Format and both state fields are set on the message and its content before
                // insertMessage, so the persisted copy has them.
                msg.format = (-521).toString()
                model.orderState = 3
                model.goodsSoldOutState = 101
                insertMessage(msg)
            }
            // This runs after the write block finishes and relies on senderId and chatListType
            // from the role check.
            ChatListUtil.updateSingleChatList(msg.senderId, msg, false, 0,false,SessionSaver.shouldUpdateContent(msg), chatListType)
            ChatBus.bus.send(155, listOf(msg))
        }
    }
}
