/*
 * Holds one payout way's id, logo and description, all as text.
 */
package exchange.impl.model

/**
 * A way a merchant pays out; id is the pay type number as text.
 */
class MerchantOutPaymentInfo {
    var id = ""
    var payTypeLogo = ""
    var desc = ""
}
