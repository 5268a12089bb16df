/*
 * type 0, the default, is neither percentage nor fixed.
 */
package lxtx.im.model.wallet

/** A coin's fee rule: type 1 percentage, 2 fixed; feeInner is the rate or the fixed amount. */
class CoinFee {
    var coinName = ""
    var feeInner = ""
    var type = 0
}
