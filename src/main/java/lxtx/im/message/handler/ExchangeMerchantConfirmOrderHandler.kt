/*
 * Records a merchant's acceptance of an exchange order. The message is re-addressed to the
 * counterpart's transaction session. Inside a database submit block, the order row is created or
 * updated to state 2 and the message is stored. The code then refreshes the single chat list entry
 * and posts the message on the chat bus. The session suffix and chat list type depend on whether
 * the local user is the buyer.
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

//商家确认接单
object ExchangeMerchantConfirmOrderHandler {
    fun handle(msg: ExchangeOrderMessage) {
        // Messages whose content is not an ExchangeOrderContent are dropped with no database
        // write, chat list update or bus event.
        val content = msg.content as? ExchangeOrderContent ?: return
        val sessionType: Int
        // The counterpart becomes the sender: with local buyer "A" and seller "B", senderId is
        // "B", session is "B_buyerTransaction" and type is 4; any other local account makes the
        // buyer the sender with type 5.
        when (content.buyerAccount) {
            User.get().account -> {
                msg.senderId = content.sellerAccount
                msg.extra.senderName = content.sellerName
                msg.sessionId = "${content.sellerAccount}_buyerTransaction"
                sessionType = 4
            }
            else -> {
                msg.senderId = content.buyerAccount
                msg.extra.senderName = content.buyerName
                msg.sessionId = "${content.buyerAccount}_sellerTransaction"
                sessionType = 5
            }
        }

        Db.instance.submit { dao ->

            val order = dao.getExchangeOrder(content.sellerAccount, content.buyerAccount)
            // A local order row is created when none exists for this seller and buyer pair with this
            // order id; either way the amounts and state below are then written by order id.
            if (order.isNull() || order?.orderId != content.orderId) {
                val exchange = ExchangeOrder()
                exchange.orderId = content.orderId
                exchange.merchantAccount = content.sellerAccount
                exchange.merchantName = content.sellerName
                exchange.buyerAccount = content.buyerAccount
                exchange.buyerName = content.buyerName
                exchange.targetAmount = content.targetAmount
                exchange.targetCurrency = content.targetCurrency
                exchange.sourceCurrency = content.sourceCurrency
                exchange.sourceAmount = content.sourceAmount
                exchange.exchangeRate = content.exchangeRate
                exchange.creditScore = content.creditScore
                exchange.distance = content.distance
                exchange.createTime = content.createTime.toLong()
                exchange.serviceAccount = content.serviceAccount
                exchange.longitude = content.longitude
                exchange.latitude = content.latitude
                exchange.expireTime = content.expireTime
                exchange.targetTotalAmount = content.targetTotalAmount
                exchange.sevenDayAmount = content.sevenDayAmount
                exchange.minAmount = content.minAmount
                exchange.maxAmount = content.maxAmount
                exchange.goodsId = content.goodsId
                // New rows start at state 2, the same state that updateOrderState writes below.
                exchange.orderState = 2
                dao.insertExchangeOrder(exchange)
            }

            // Runs for new and existing rows alike, so the amounts, currencies and rate in this
            // message overwrite any stored ones.
            dao.updateOrderAmount( content.targetAmount,  content.targetCurrency,  content.sourceAmount,  content.sourceCurrency,  content.exchangeRate, content.orderId)
            dao.updateOrderState(2, content.orderId)
            // Setting the content state before insertMessage makes the stored message carry state
            // 2.
            content.orderState = 2
            msg.format = (-517).toString()
            dao.insertMessage(msg)
        }

        // oppositeAccount is the counterpart chosen above; unread counts are kept and the message
        // is treated as received.
        ChatListUtil.updateSingleChatList(
            oppositeAccount = msg.senderId,
            chatMessage = msg,
            unReadZero = false,
            fromMe = false,
            needUpdateContent = SessionSaver.shouldUpdateContent(msg),
            type = sessionType
        )

        ChatBus.bus.send(
            152,
            listOf(msg)
        )
    }
}
