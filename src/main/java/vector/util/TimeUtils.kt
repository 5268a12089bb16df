/*
 * Three format overloads that forward to DateUtils.format unchanged, keyed on Long, String or Date
 * input.
 */
package vector.util

import java.util.Date

object TimeUtils {

    fun format(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

    fun format(time: String?, pattern: String): String = DateUtils.format(time, pattern)

    fun format(date: Date?, pattern: String): String = DateUtils.format(date, pattern)
}
