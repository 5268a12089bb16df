/*
 * Forwards both format overloads unchanged to DateUtils.format.
 */
package vector.util

object DateFormatUtil {

    fun format(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

    fun format(time: String?, pattern: String): String = DateUtils.format(time, pattern)
}
