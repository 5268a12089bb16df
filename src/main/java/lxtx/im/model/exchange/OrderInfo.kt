/*
 * Serializable holder of an order's id, currencies, amounts and rate, all nullable Strings.
 */
package lxtx.im.model.exchange

import java.io.Serializable

/** The exchange order a complaint message refers to. */
class OrderInfo : Serializable {
    var orderId: String? = null
    var targetCurrency: String? = null
    var sourceCurrency: String? = null
    var targetTotalAmount: String? = null
    var sourceAmount: String? = null
    var exchangeRate: String? = null
}
