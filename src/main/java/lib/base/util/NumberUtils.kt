/*
 * Turns a missing Int into 0: null gives 0, and 5 gives 5.
 */
package lib.base.util

object NumberUtils {
    fun orZero(value: Int?): Int = value ?: 0
}
