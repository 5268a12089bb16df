/*
 * Balance reply with non-null defaults, so reads never need null checks.
 */
package bankcard.impl.model

/**
 * Balances of the user's card and of the wallet account it is topped up from.
 */
class BankCardBalance {
    var bankCardId = ""
    var bankCardName = ""
    var availableBalance = 0.0
    var accountBalance = 0.0
    var currency = ""
}
