/*
 * Static wrapper, callable from Java, for the Int? orZero extension.
 */
package core.base.ext

import lib.chat.ext.orZero

object NumberUtils {

    /**
     * 0 for null, else the value itself.
     */
    @JvmStatic
    fun orZero(value: Int?): Int = value.orZero()
}
