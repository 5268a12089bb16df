/*
 * Formats text for a two-decimal amount field; a file-private parser turns bad text into null.
 */
package lxtx.im.extensions

import java.math.BigDecimal
import java.math.RoundingMode

/**
 * An amount as it may be typed into a two-decimal amount field: plain digits, cut (never rounded
 * up) to 2 decimals, trailing zeros dropped; e.g. "12.3456" gives "12.34" and "5.000" gives "5".
 * Text that is not a number gives "0".
 */
fun String?.formatHMS(): String {
    val value = this?.trim()?.toBigDecimalOrNull() ?: return "0"
    val cut = value.setScale(2, RoundingMode.DOWN).stripTrailingZeros()
    // The test comes after the cut, so "0.004" becomes "0" rather than a zero that still carries a
    // scale.
    return if (cut.signum() == 0) "0" else cut.toPlainString()
}

private fun String.toBigDecimalOrNull(): BigDecimal? =
    try {
        BigDecimal(this)
    } catch (e: NumberFormatException) {
        null
    }
