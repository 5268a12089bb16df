/*
 * Holds one target currency; sourceCurrencyList stays null when no pay currencies are set.
 */
package exchange.impl.model

/**
 * A currency the buyer can get, and the currencies it can be paid in.
 */
class ExchangePayCoinInfo {
    var targetCoinId = ""
    var targetCurrency = ""
    var targetCurrencyLogo = ""
    var sourceCurrencyList: List<CurrencyInfo>? = null
}
