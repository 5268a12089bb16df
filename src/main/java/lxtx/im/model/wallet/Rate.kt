/*
 * exchangeRate is the only nullable field, and balanceEnough starts false.
 */
package lxtx.im.model.wallet

/** Exchange of a payment into the paying coin, and whether its balance covers it. */
class Rate {
    var exchangeAmount = ""
    var exchangeRate: String? = null
    var balanceEnough = false
}
