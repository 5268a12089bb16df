/*
 * Holds one pay currency for a wanted one; e.g. with rate 7.0, getting 10 costs 70 when usePlus is
 * true and about 1.43 when it is false.
 */
package exchange.impl.model

/**
 * A currency the buyer can pay in, with its rate to the wanted currency.
 */
class CurrencyInfo {
    var sourceCoinId = ""
    var sourceCurrency = ""
    var exchangeRate = 0.0
    /** true: pay = got × exchangeRate; false: pay = got ÷ exchangeRate. */
    var usePlus = false
    /** The least that can be got, as text; "" for no limit. */
    var minAmount = ""

    /** The amount to pay, worked out on the device. */
    var exchangeAmount = ""
}
