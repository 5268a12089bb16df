/*
 * Passes a Long time and a pattern straight to DateUtils.format.
 */
package vector.util

object TimeFormat {

    fun format(time: Long?, pattern: String): String = DateUtils.format(time, pattern)
}
