/*
 * Handles the merchant side of a buyer's newly submitted exchange order. It copies the
 * ExchangeOrderContent into an ExchangeOrder with the current user as merchant and stores it
 * through insertOrder. It also points the message at the buyer and updates that buyer's single
 * chat list entry. Unlike the confirm handler, it sets no order state, stores no message and sends
 * nothing on ChatBus.
 */
package lxtx.im.message.handler

import exchange.export.model.ExchangeOrder
import lib.chat.ext.toLong
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.ExchangeOrderMessage
import lxtx.im.model.message.content.ExchangeOrderContent
import app.im.util.ChatListUtil

object SellerReceiveOrderSubmitHandler {
    //商家端接收到买家提交的兑换订单
    fun handle(msg: ExchangeOrderMessage) {
        val content = msg.content
        // A missing or differently typed content ends the call before any field is written.
        if (null == content || content !is ExchangeOrderContent) {
            return
        }
        val orderInfo = ExchangeOrder().apply {
            orderId = content.orderId
            targetCurrency = content.targetCurrency
            targetAmount = content.targetAmount
            sourceAmount = content.sourceAmount
            sourceCurrency = content.sourceCurrency
            exchangeRate = content.exchangeRate
            buyerName = content.buyerName
            // Here the buyer comes from content.account, not content.buyerAccount.
            buyerAccount = content.account
            merchantAccount = User.get().account

            exchangeRate = content.exchangeRate
            distance = content.distance
            creditScore = content.creditScore
            longitude = content.longitude
            latitude = content.latitude
            createTime = content.createTime.toLong()
            expireTime = content.expireTime

            targetTotalAmount = content.targetTotalAmount
            sevenDayAmount = content.sevenDayAmount
            minAmount = content.minAmount
            maxAmount = content.maxAmount
        }
        // The message is changed before updateSingleChatList so that the entry is keyed by the
        // buyer's account and shows the buyer's name. goodsId goes on the message only, not on the
        // stored order.
        msg.senderId = content.account
        msg.goodsId = content.goodsId
        msg.extra.senderName = content.buyerName
        Db.execute {
            insertOrder(orderInfo)
        }
        ChatListUtil.updateSingleChatList(msg.senderId, msg, false, SessionSaver.sessionState(msg), fromMe = false, type = 5)
    }

}
