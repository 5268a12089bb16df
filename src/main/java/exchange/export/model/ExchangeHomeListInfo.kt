/*
 * Serializable bag of text fields that the exchange screens pass along and fill in; apart from
 * payType, numbers are kept as strings, with the amounts starting at "0" and most other fields
 * empty.
 */
package exchange.export.model

import java.io.Serializable

/**
 * One exchangeable pair of the exchange home (source is paid, target is got), and the exchange the
 * user is setting up from it, passed between the exchange screens. Amounts are text as the
 * server sends them.
 */
class ExchangeHomeListInfo : Serializable {
    var source = ""
    var target = ""
    var exchangeRate = ""
    var minAmount = "0"

    /** The amount of target wanted and the estimated amount of source to pay. */
    var inputAmount = "0"
    var payAmount = "0"

    /** Where the buyer is, as text. */
    var longitude = ""
    var latitude = ""

    var gotAmount = ""
    var gotCoin = ""
    var payCoin = ""
    /**
     * payType is an Int, while outPayType next to it is text.
     */
    var payType = 0
    var outPayType = ""
    var buyerInPayTypeId = ""

    /** The order of a chat, when the screens are opened from one. */
    var exchangeOrder: ExchangeOrder? = null
}
