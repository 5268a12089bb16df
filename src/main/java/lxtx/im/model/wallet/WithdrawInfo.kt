/*
 * All amounts are text and default to "0". For example, a quickArrivalFee of 0.005 on a withdrawal
 * of 200 makes a fee of 1.
 */
package lxtx.im.model.wallet

/**
 * OTC withdrawal settings of a coin: the amount range, the balance and the two arrival channels'
 * fee rates (fractions: 0.005 is 0.5%).
 */
class WithdrawInfo {
    var coinName = ""
    var minMoney = "0"
    var maxMoney = "0"
    var leftAmount = "0"
    /** Fee rate of ordinary arrival. */
    var ordinaryArrivalFee = "0"
    /** Fee rate of fast arrival. */
    var quickArrivalFee = "0"
}
