/*
 * Has no fields of its own; the nested CurrencyEntity carries one pair, and its rate and minimum
 * are floats that are zero by default.
 */
package exchange.impl.model

import java.io.Serializable

/**
 * The currency pairs a merchant can publish goods for.
 */
class ExchangeCurrencyList {

    /**
     * One pair, handed to the edit screen to publish new goods with.
     */
    class CurrencyEntity : Serializable {
        var source = ""
        var target = ""
        var sourceCoinId = ""
        var targetCoinId = ""
        var exchangeRate = 0f
        var minAmount = 0f
    }
}
