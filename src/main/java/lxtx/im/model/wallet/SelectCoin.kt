/*
 * A coin offered for withdrawal; its amounts are text and several are nullable. For example,
 * feeType 1 with feeValue 2 takes 2% of the amount, while feeType 2 takes 2 of the coin.
 */
package lxtx.im.model.wallet

/**
 * A coin offered for platform withdrawal. feeType 1 takes feeValue as a percentage, 2 as a fixed
 * amount. validTime is how long unitPrice holds, in milliseconds.
 */
class SelectCoin {
    var coinId: String? = null
    var coinName = ""
    var unitPrice = ""
    var availableAmount: String? = null
    var minMoney: String? = null
    var maxMoney: String? = null
    var feeValue: String? = null
    var feeType = 0
    var validTime = 0
}
