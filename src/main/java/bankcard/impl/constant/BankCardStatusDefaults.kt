/*
 * Status codes come from the Statuses functions. statuses is that object itself, so callers write
 * statuses.applied().
 */
package bankcard.impl.constant

/**
 * Values of BankCardInfo.status as the server sends them. A user who never applied is applying.
 */
object BankCardStatusDefaults {
    val statuses = Statuses

    fun defaultStatus(): String = statuses.applying()

    object Statuses {
        fun applying() = "0"
        fun applied() = "1"
        fun reviewing() = "2"
    }
}
