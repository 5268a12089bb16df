/*
 * Serializable payment way with an id, a logo and a text, each starting as an empty string.
 */
package exchange.export.model

import java.io.Serializable

/**
 * A way a merchant takes payment, as shown on an order.
 */
class ReceiptWay : Serializable {
    var id = ""
    var payTypeLogo = ""
    var desc = ""
}
