/*
 * Holds the home screen's exchange data; certificateStatus reads unverified until something sets
 * it.
 */
package exchange.impl.model

import exchange.export.model.ExchangeHomeInfo

/**
 * The currencies that can be exchanged, and the user's merchant status (the values of
 * ExchangeHomeInfo).
 */
class CanExchangeInfo {
    var certificateStatus: String = ExchangeHomeInfo.UNVERIFIED
    /**
     * Stays null unless a list is set.
     */
    var exchangeList: MutableList<ExchangePayCoinInfo>? = null
}
