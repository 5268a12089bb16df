/*
 * Multiplies and divides money amounts as BigDecimal text and rounds the result to a fixed scale,
 * so no binary float error enters.
 */
package lib.chat.math

import java.math.BigDecimal

/**
 * Exact decimal arithmetic on amounts given as text. An empty or unreadable amount counts as 0;
 * [roundingMode] is one of BigDecimal's ROUND_* numbers (1 = ROUND_DOWN).
 */
object CurrencyUtil {

    /**
     * Example: "2.5" × "3.333" at scale 2 with mode 1 gives 8.3325, which is cut to "8.33".
     */
    fun multiply(first: String?, second: String?, scale: Int, roundingMode: Int): String =
        decimal(first).multiply(decimal(second)).setScale(scale, roundingMode).toPlainString()

    /**
     * A zero divisor gives 0 at the given scale.
     */
    fun divide(first: String?, second: String?, scale: Int, roundingMode: Int): String {
        val divisor = decimal(second)
        // This returns before divide runs, because divide would throw ArithmeticException on a
        // zero divisor; at scale 2 the result is "0.00".
        if (divisor.signum() == 0) return BigDecimal.ZERO.setScale(scale).toPlainString()
        return decimal(first).divide(divisor, scale, roundingMode).toPlainString()
    }

    /**
     * A null text throws NullPointerException, and "" or "abc" throw NumberFormatException; both
     * are RuntimeExceptions, so each becomes 0.
     */
    private fun decimal(text: String?): BigDecimal = try {
        BigDecimal(text?.trim())
    } catch (e: RuntimeException) {
        BigDecimal.ZERO
    }
}
