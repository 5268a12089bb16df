/*
 * Forwards to DateUtils.format with DEFAULT_PATTERN as the default pattern, so callers may pass
 * only the time.
 */
package vector.util

import java.util.Date

object DateFormatter {

    fun format(time: Long?, pattern: String = DateUtils.DEFAULT_PATTERN): String = DateUtils.format(time, pattern)

    fun format(time: String?, pattern: String = DateUtils.DEFAULT_PATTERN): String = DateUtils.format(time, pattern)

    fun format(date: Date?, pattern: String = DateUtils.DEFAULT_PATTERN): String = DateUtils.format(date, pattern)
}
