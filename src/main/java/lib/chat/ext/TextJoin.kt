/*
 * Joins amounts and units as text, in three ways that handle empty parts differently.
 */
package lib.chat.ext

/**
 * Joins two texts as they are; a null part counts as empty.
 */
fun append(first: String?, second: String?): String = first.orEmpty() + second.orEmpty()

/**
 * An amount followed by its currency, e.g. "100.00 USDT".
 */
fun amountWithCurrency(amount: String?, currency: String?): String =
    LengthUtil.concat(amount, currency)

/**
 * This amount followed by [unit], e.g. "12.5 BTC"; an empty unit leaves the amount alone.
 */
fun String.withUnit(unit: String): String = if (unit.isEmpty()) this else "$this $unit"

/**
 * Unlike plusSpace, an empty side adds no stray space.
 */
object LengthUtil {
    /**
     * Joins two texts with one space between them, skipping an empty or null part.
     */
    fun concat(first: String?, second: String?): String = when {
        // For example, concat(null, "USDT") gives "USDT", and concat("100.00", "") gives "100.00".
        first.isNullOrEmpty() -> second.orEmpty()
        second.isNullOrEmpty() -> first
        else -> "$first $second"
    }
}
