/*
 * Thin names over DateUtils. The format overloads take a Long, a String or a Date with a pattern,
 * and the parse helpers turn fixed-pattern text back into a Long. Each method is a single forward,
 * so null and bad input behave as DateUtils decides.
 */
package vector.util

import java.util.Date

object TimeUtil {

    /**
     * The first parameter is nullable in all three overloads, so a bare null literal is ambiguous
     * and callers must pass a typed null.
     */
    fun format(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

    fun format(time: String?, pattern: String): String = DateUtils.format(time, pattern)

    fun format(date: Date?, pattern: String): String = DateUtils.format(date, pattern)

    fun formatDate(time: Long?, pattern: String): String = DateUtils.format(time, pattern)

    fun formatDate(time: String?, pattern: String): String = DateUtils.format(time, pattern)

    /** Four-digit year of the time, e.g. "2019". */
    fun getYear(time: Long?): String = DateUtils.format(time, "yyyy")

    /** Two-digit month of the time, "01" to "12". */
    fun getMonth(time: Long?): String = DateUtils.format(time, "MM")

    /** Two-digit day of month of the time, "01" to "31". */
    fun getDay(time: Long?): String = DateUtils.format(time, "dd")

    /** Start of the month of a "yyyy-MM" text, 0 when unreadable. */
    fun toYearMonthTimestamp(yearMonth: String?): Long = DateUtils.parse(yearMonth, "yyyy-MM")

    /** Start of the day of a "yyyy-MM-dd" text, 0 when unreadable. */
    fun toStartTimestamp(date: String?): Long = DateUtils.parse(date, DateUtils.DEFAULT_PATTERN)

    /** Time of a "yyyy-MM-dd HH:mm:ss" text, 0 when unreadable. */
    fun toEndTimestamp(dateTime: String?): Long = DateUtils.parse(dateTime, "yyyy-MM-dd HH:mm:ss")
}
