/*
 * Holds an exchange order, and asDbMode copies every field into an ExchangeOrderContent that
 * replaces the message's content. The buyer, seller and merchant accounts sit side by side. A new
 * order field must be added here, in the content class and in this copy step, or the stored body
 * loses it.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.ExchangeOrderContent

/**
 * An exchange order between a buyer and a merchant (actions 445/446, 552 to 555, format -516).
 * account is the buyer who submitted it; amounts and rates are text, times are milliseconds.
 */
class ExchangeOrderMessage : ChatMessage() {
    var account = ""
    var orderId = ""
    var goodsId = ""
    var merchantAccount = ""
    var merchantName = ""
    var buyerAccount = ""
    var buyerName = ""
    var sellerAccount = ""
    var sellerName = ""
    var targetCurrency = ""
    var sourceCurrency = ""
    var targetAmount = ""
    var sourceAmount = ""
    var targetTotalAmount = ""
    var sevenDayAmount = ""
    var minAmount = ""
    var maxAmount = ""
    var exchangeRate = ""
    var creditScore = ""
    var distance = ""
    var serviceAccount = ""
    var longitude = ""
    var latitude = ""
    /**
     * The three times are Longs here; only createTime changes type on its way into the content.
     */
    var createTime: Long = 0
    var expireTime: Long = 0
    var countdown: Long = 0
    var textContent = ""
    var complaint = false

    override fun asDbMode(): ChatMessage {
        content = ExchangeOrderContent().also {
            copyBase(it)
            it.account = account
            it.orderId = orderId
            it.goodsId = goodsId
            it.merchantAccount = merchantAccount
            it.merchantName = merchantName
            it.buyerAccount = buyerAccount
            it.buyerName = buyerName
            it.sellerAccount = sellerAccount
            it.sellerName = sellerName
            it.targetCurrency = targetCurrency
            it.sourceCurrency = sourceCurrency
            it.targetAmount = targetAmount
            it.sourceAmount = sourceAmount
            it.targetTotalAmount = targetTotalAmount
            it.sevenDayAmount = sevenDayAmount
            it.minAmount = minAmount
            it.maxAmount = maxAmount
            it.exchangeRate = exchangeRate
            it.creditScore = creditScore
            it.distance = distance
            it.serviceAccount = serviceAccount
            it.longitude = longitude
            it.latitude = latitude
            // The content keeps createTime as text, so 1234 becomes "1234"; expireTime and
            // countdown below stay numbers.
            it.createTime = createTime.toString()
            it.expireTime = expireTime
            it.countdown = countdown
            it.textContent = textContent
            it.complaint = complaint
        }
        // Returns this message itself, now carrying the new content, so callers can chain on it.
        return this
    }
}
