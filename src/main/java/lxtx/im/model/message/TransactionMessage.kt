/*
 * Plain holder of a receipt payment; the rate, fee percent and amounts are text, so comparing
 * receiptAmount with amount needs parsing first.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/**
 * A payment received on a receipt code (action 438): paid amount and coin, and the amount credited
 * in the receipt coin after the exchange rate and settle fee.
 */
class TransactionMessage : ChatMessage() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var receiptAmount = ""
    var receiptCoinName = ""
    var payExchangeRate = ""
    var receiptSettleFeePercent = ""
    var updateTime = ""
    var remarks = ""
    var receiptId = ""
    var name = ""
    var userAvatarUrl = ""
}
