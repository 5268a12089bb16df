/*
 * Holds one integer event identifier, used for setting the bank card PIN.
 */
package bankcard.impl.model

object EventId {
    const val BANK_CARD_SET_PIN = 180
}
