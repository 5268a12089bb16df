/*
 * Gives the DateUtils.format overloads several more names. format, formatDate and formatTime all
 * call the same method, so formatTime uses whatever pattern it is given and adds no time-of-day
 * part of its own.
 */
package vector.util

import java.util.Date

object DateUtil {

    fun format(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

    fun format(time: String?, pattern: String): String = DateUtils.format(time, pattern)

    fun format(date: Date?, pattern: String): String = DateUtils.format(date, pattern)

    fun formatDate(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

    fun formatDate(time: String?, pattern: String): String = DateUtils.format(time, pattern)

    fun formatTime(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

    fun formatTime(time: String?, pattern: String): String = DateUtils.format(time, pattern)
}
