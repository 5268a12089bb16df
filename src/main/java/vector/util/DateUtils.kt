/*
 * Converts between epoch milliseconds and text with SimpleDateFormat. A new formatter is built on
 * each call, so calls from several threads share no formatter state. Every format overload ends in
 * format(Long?, pattern); parse and toMillis convert the other way.
 */
package vector.util

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Date formatting and parsing in the device time zone. Times are epoch milliseconds, given as a
 * number, a numeric string or a Date; a null or unreadable time formats to "".
 */
object DateUtils {

    /**
     * The pattern toMillis always uses, and the default for the formatDate overloads.
     */
    const val DEFAULT_PATTERN = "yyyy-MM-dd"

    /**
     * An invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException,
     * which is not caught here.
     */
    fun format(time: Long?, pattern: String): String =
            if (time == null) "" else SimpleDateFormat(pattern, Locale.getDefault()).format(Date(time))

    fun format(date: Date?, pattern: String): String = format(date?.time, pattern)

    /**
     * A string of digits is read as milliseconds; any other string is returned unchanged.
     */
    fun format(time: String?, pattern: String): String {
        if (time.isNullOrBlank()) return ""
        // Surrounding spaces are trimmed before reading. For example, " 0 " formats as the epoch
        // start in the device zone, while "abc" comes back as "abc" untrimmed.
        val millis = time.trim().toLongOrNull() ?: return time
        return format(millis, pattern)
    }

    fun formatDate(date: Date?, pattern: String = DEFAULT_PATTERN): String = format(date, pattern)

    fun formatDate(time: Long?, pattern: String = DEFAULT_PATTERN): String = format(time, pattern)

    fun formatDate(time: String?, pattern: String = DEFAULT_PATTERN): String = format(time, pattern)

    /**
     * Parses text written in the pattern; 0 when it does not match.
     */
    fun parse(text: String?, pattern: String): Long {
        if (text.isNullOrBlank()) return 0L
        return try {
            // SimpleDateFormat is lenient by default, so out-of-range fields roll over instead of
            // failing. parse(String) also ignores any text after the part that matched.
            SimpleDateFormat(pattern, Locale.getDefault()).parse(text.trim())?.time ?: 0L
        } catch (e: ParseException) {
            0L
        }
    }

    /**
     * Milliseconds of a "yyyy-MM-dd" date (its start), 0 when unreadable.
     */
    fun toMillis(date: String?): Long = parse(date, DEFAULT_PATTERN)

}
