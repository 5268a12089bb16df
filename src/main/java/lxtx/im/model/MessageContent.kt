/*
 * Open serializable base: every typed content class extends it and adds its own fields, so these
 * exchange-order fields exist on every body. Strings default to empty and numbers to zero, so a
 * body without an order reads as blank.
 */
package lxtx.im.model

import java.io.Serializable

/**
 * Base of every message body. It holds the exchange-order fields that ChatMessage.copyBase carries
 * over when a message is turned into its typed content. Amounts, rates and coordinates are text as
 * the server sends them; createTime is text, expireTime and countdown are milliseconds.
 */
open class MessageContent : Serializable {
    var orderId = ""
    var goodsId = ""
    var merchantAccount = ""
    var buyerAccount = ""
    var distance = ""
    var targetAmount = ""
    var targetCurrency = ""
    var sourceAmount = ""
    var sourceCurrency = ""
    var exchangeRate = ""
    var creditScore = ""
    var complaintStatus = 0
    var orderState = 0
    var serviceAccount = ""
    var longitude = ""
    var latitude = ""
    var countdown: Long = 0
    var createTime = ""
    var expireTime: Long = 0
    var targetTotalAmount = ""
    var sevenDayAmount = ""
    var minAmount = ""
    var maxAmount = ""
    var goodsSoldOutState = 0
}
