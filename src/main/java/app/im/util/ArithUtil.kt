/*
 * Parses numeric strings into BigDecimal to add, subtract, multiply, divide and compare without
 * binary floating-point error. Results come back as text in one of three ways: trailing zeros
 * stripped, a fixed scale, or formatting delegated to AmountFormatter. calculateFee combines
 * multiplyTo and compare to derive a percentage or fixed fee, and passes it to a callback instead
 * of returning it.
 */
package app.im.util

import lxtx.im.extensions.AmountFormatter
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.DecimalFormatSymbols
import java.util.Locale

/**
 * 类说明：该类主要是解决Java 商业计算中舍入的问题, 有必要时也提供商业精确计算算法
 *
 */
object ArithUtil {
    /**
     * 提供浮点数的精确加法运算
     *
     * @param value1 被加数
     * @param value2 加数
     * @return 两个参数的和
     */
    fun add(value1: String, value2: String): String {
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        // Example: "1.50" + "2.50" is 4.00, which is printed as "4" and never in exponent form.
        val string = b1.add(b2).stripTrailingZeros().toPlainString()
        return string
    }

    /**
     * Sum with 4 decimals, rounded half up, e.g. "1" + "0.00005" gives "1.0001".
     */
    fun add4(value1: String, value2: String): String =
        BigDecimal(value1).add(BigDecimal(value2)).setScale(4, BigDecimal.ROUND_HALF_UP).toPlainString()

    /**
     * 提供浮点数的精确乘法运算
     *
     * @param value1       被乘数
     * @param value2       乘数
     * @param scale        结果保留小数位数
     * @param roundingMode 舍入模式
     * @return 两个参数的积
     */
    fun multiplyTo(value1: String, value2: String, scale: Int, roundingMode: Int): String {
        var b1 = BigDecimal(value1)
        var b2 = BigDecimal(value2)
        var n = b1.multiply(b2)
        n = n.setScale(scale, roundingMode)
        // The rounded value passes through a double before formatting. The pattern prints at most
        // eight fraction digits with no grouping and no trailing zeros, and Locale.US keeps the
        // separator a dot. For example, "2" × "0.015" at scale 8 gives "0.03".
        val result = n.toDouble()
        val df = DecimalFormat("##0.########", DecimalFormatSymbols.getInstance(Locale.US))
        return df.format(result)
    }



    /**
     * 对两个数进行减法运算，任一参数为空时返回 "0"
     */
    fun sub(value1: String?, value2: String?): String {
        if (value1.isNullOrEmpty() || value2.isNullOrEmpty()) return "0"
        var value1 = value1
        // Only value1 has "." and "0." replaced with "0"; value2 is parsed as given.
        value1 = if (value1 == ".") "0" else value1
        value1 = if (value1 == "0.") "0" else value1
        val b1 =
            BigDecimal(value1).subtract(BigDecimal(value2))
        return b1.stripTrailingZeros().toPlainString()
    }


    /**
     * 比较大小
     *
     * @param value1 第一个数
     * @param value2 第二个数
     * @return value1 小于、等于、大于 value2 时分别返回 -1、0、1
     */
    fun compare(value1: String, value2: String): Int {
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        return b1.compareTo(b2)
    }

    fun divide(value1: String, value2: String): String {
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        // Rounds half up to four decimals, so "1" / "3" is 0.3333; a zero divisor throws
        // ArithmeticException.
        val divide = b1.divide(b2, 4, BigDecimal.ROUND_HALF_UP)
        return AmountFormatter.formatAmount(divide.toString())
    }

    fun multiply(value1: String, value2: String): String {
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        val multiply = b1.multiply(b2)
        return AmountFormatter.formatAmount(multiply.toString())
    }

    /** Exact product without trailing zeros or exponent, e.g. "0.005" × "100" gives "0.5". */
    fun multiplyPlain(value1: String, value2: String): String = multiplyTo(value1, value2)

    fun multiplyTo(value1: String, value2: String): String {
        val b1 = BigDecimal(value1)
        val b2 = BigDecimal(value2)
        // For example, "5" × "2" strips to 1E+1, which toPlainString prints as "10".
        val result = b1.multiply(b2).stripTrailingZeros()
        return result.toPlainString()
    }
    /**
     * 费用类型
     * 1 为百分比
     * 2 为固定费用
     */
    fun calculateFee(feeType: Int, fee: String, amount: String, block: (fee: String) -> Unit) {
        // The callback runs exactly once, synchronously, in every branch, and an unknown fee type
        // yields "0".
        when (feeType) {

            1 -> {
                //当费率为零
                val fee2 = if (compare(fee, "0") == 0) {
                    "0"
                } else {
                    val percent = fee.toDouble() * 0.01
                    var fee1 = multiplyTo(amount, "$percent", 8, BigDecimal.ROUND_HALF_UP)
                    // A nonzero rate never yields less than 0.00000001. For example, amount
                    // "0.0000001" at fee "1" rounds to 0 at scale 8 and is raised to that minimum.
                    if (compare(fee1, "0.00000001") == -1) {
                        fee1 = "0.00000001"
                    }
                    fee1
                }
                block.invoke(fee2)
            }
            2 -> {
                block.invoke(AmountFormatter.formatFee(fee))


            }
            else -> {
                block.invoke("0")

            }
        }

    }
}
