/*
 * Carries a third-party order as nullable text, with packageName alongside the signed fields.
 * sign() checks only that four fields are present and non-empty; the signature is left to the
 * server.
 */
package lxtx.im.model.wallet

import java.io.Serializable

/**
 * An order a third-party app hands over for payment (decrypted from the "pay" link). The app
 * signs it; orderSign is sent on with the order for the server to check.
 */
class OtherPayInfo : Serializable {
    var appKey: String? = null
    var orderNo: String? = null
    var coinName: String? = null
    var amount: String? = null
    var expireTime: String? = null
    var remarks: String? = null
    var productDesc: String? = null
    var attach: String? = null
    var timestamp: String? = null
    var orderSign: String? = null
    var packageName: String? = null

    /**
     * Checks that the order carries what its signature covers: the app key, order number,
     * amount and the signature itself. Throws IllegalStateException when one is missing.
     */
    fun sign() {
        // The checks run in this order, so when both appKey and amount are missing the message
        // names appKey. expireTime and timestamp are not checked.
        check(!appKey.isNullOrEmpty()) { "appKey missing" }
        check(!orderNo.isNullOrEmpty()) { "orderNo missing" }
        check(!amount.isNullOrEmpty()) { "amount missing" }
        check(!orderSign.isNullOrEmpty()) { "orderSign missing" }
    }
}
