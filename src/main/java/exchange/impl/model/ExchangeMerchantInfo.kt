/*
 * Holds one merchant's offer for the list and the map; amounts, limits, rate, fee and distance are
 * kept as text, and coordinates as numbers. Extending MapMarkerExtraInfo makes it Serializable, so
 * every field must stay serializable.
 */
package exchange.impl.model

import im.map.model.map.MapMarkerExtraInfo

/**
 * A merchant offering an exchange near the buyer, shown in the list and as a map marker. latLng is
 * set from latitude and longitude once the list arrives.
 */
class ExchangeMerchantInfo : MapMarkerExtraInfo() {
    var goodsId = ""
    var merchantName = ""
    var creditScore = ""
    var sevenDayAmount = ""
    var sevenDayVolume = ""
    var targetTotalAmount = ""
    var targetCurrency = ""
    var sourceAmount = ""
    var sourceCurrency = ""
    var minAmount = ""
    var maxAmount = ""
    var exchangeRate = ""
    /** true: pay = got × exchangeRate; false: pay = got ÷ exchangeRate. */
    var usePlus = false
    var fee = ""
    var distance = ""
    /**
     * Raw coordinates as received; 0.0 until set.
     */
    var latitude = 0.0
    var longitude = 0.0

    /** The merchant picked on the map; not sent by the server. */
    var isSelected = false
}
