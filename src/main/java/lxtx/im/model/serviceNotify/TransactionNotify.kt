/*
 * Holds a transaction notice: what was paid and what was received, the received part possibly in
 * another coin at payExchangeRate. It also carries the counterpart's name and avatar.
 */
package lxtx.im.model.serviceNotify

import lxtx.im.model.SystemServiceNotify

/** A payment, transfer or bank card transaction (format 47, 48 and others). */
class TransactionNotify : SystemServiceNotify() {
    var icoUrl = ""
    var coinName = ""
    var amount = ""
    var receiptAmount = ""
    var receiptCoinName = ""
    var payExchangeRate = ""
    var receiptSettleFeePercent = ""
    var receiptId = ""
    var name = ""
    var userAvatarUrl: String? = null
    var remarks = ""
    var updateTime = ""
}
