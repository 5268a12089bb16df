/*
 * Turns wallet amount strings into display text in two private steps: parse reads the text, and
 * plain rescales it and writes it out. The public functions differ only in scale and rounding
 * mode. formatAmount cuts towards zero at SCALE, so "-0.123456789" gives "-0.12345678". roundDown
 * floors instead, so roundDown("-1.231", 2) gives "-1.24". Both top-level formatAmount functions
 * delegate here; they would compile to the same static JVM method, so one is renamed with JvmName.
 * toDecimal parses on its own and never cuts digits.
 */
package lxtx.im.extensions

import java.math.BigDecimal

/**
 * Display forms of wallet amounts, which the backend sends as decimal strings.
 * Amounts keep at most [SCALE] decimals (cut, never rounded up: a balance must not look larger
 * than it is), drop trailing zeros and never use exponent form: "1.50000000" gives "1.5",
 * "1E-8" gives "0.00000001". Null, empty or non-numeric input gives "0".
 */
object AmountFormatter {

    /** Decimals a coin amount can have. */
    const val SCALE = 8

    /**
     * Trims first, so " 2.5 " parses. Blank text, and text that BigDecimal rejects such as
     * "1,000", become null, and every caller turns null into "0".
     */
    private fun parse(value: String?): BigDecimal? =
            value?.trim()?.takeIf { it.isNotEmpty() }?.let {
                try {
                    BigDecimal(it)
                } catch (e: NumberFormatException) {
                    null
                }
            }

    // A zero result is written as "0": some BigDecimal versions strip "0.00" to "0E-2".
    private fun plain(value: BigDecimal, scale: Int, mode: Int): String =
            value.setScale(scale, mode).let { if (it.signum() == 0) "0" else it.stripTrailingZeros().toPlainString() }

    /** An amount for display, e.g. "12.3400" gives "12.34". */
    fun formatAmount(amount: String?): String =
            parse(amount)?.let { plain(it, SCALE, BigDecimal.ROUND_DOWN) } ?: "0"

    /** Same as [formatAmount]; used where the callers normalise input or labels. */
    fun format(amount: String?): String = formatAmount(amount)

    /** The amount shown in large type (received red packet sums). */
    fun toDisplayAmount(amount: String?): String = formatAmount(amount)

    /** A fixed fee, shown like an amount. */
    fun formatFee(fee: String?): String = formatAmount(fee)

    /** A percentage rate without the percent sign: "0.50" gives "0.5". */
    fun formatPercent(rate: String?): String = formatAmount(rate)

    /** value rounded down (towards minus infinity) to scale decimals: roundDown("1.239", 2) gives "1.23". */
    fun roundDown(value: String?, scale: Int): String =
            parse(value)?.let { plain(it, scale, BigDecimal.ROUND_FLOOR) } ?: "0"

    /** value rounded up (towards plus infinity) to scale decimals: roundUp("1.231", 2) gives "1.24". */
    fun roundUp(value: String?, scale: Int): String =
            parse(value)?.let { plain(it, scale, BigDecimal.ROUND_CEILING) } ?: "0"

    /** Two digits for clock fields: "5" gives "05", "12" stays "12". */
    fun padTwoDigits(value: String): String = value.padStart(2, '0')
}

/** See [AmountFormatter.formatAmount]. */
@JvmName("formatAmountOf")
fun formatAmount(amount: String?): String = AmountFormatter.formatAmount(amount)

/** See [AmountFormatter.formatAmount]. */
fun String?.formatAmount(): String = AmountFormatter.formatAmount(this)

/**
 * Typed amount text as a plain decimal, with no digits cut: "1." gives "1", "0.50" gives "0.5";
 * text that is not a number gives "0".
 */
fun String.toDecimal(): String =
        trim().toBigDecimalOrNull()?.let { if (it.signum() == 0) "0" else it.stripTrailingZeros().toPlainString() } ?: "0"
