/*
 * Holds one source currency's id, name and logo; each starts empty.
 */
package exchange.impl.model

/**
 * The currency chosen on the pay screen.
 */
class CoinInfo {
    var sourceCoinId = ""
    var sourceCurrency = ""
    var sourceCurrencyLogo = ""
}
