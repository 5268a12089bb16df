/*
 * Holds one receipt account's id and numeric payType; it is Serializable, and payType defaults to
 * 0.
 */
package exchange.impl.model

import java.io.Serializable

/**
 * An account of the user's that receives payment; payType is the kind of way (bank card, wallet,
 * ...).
 */
class ReceiptManagement : Serializable {
    var id = ""
    var payType = 0
}
