/*
 * Holds one deposit option; only amount may be null, and the other texts start empty.
 */
package exchange.impl.model

/**
 * A deposit a user can pay to become a merchant, and the credit score it brings.
 */
class Deposit {
    var id = ""
    var amount: String? = null
    var coinName = ""
    var creditScore = ""

    /** Picked in the list; not sent by the server. */
    var select = false
}
