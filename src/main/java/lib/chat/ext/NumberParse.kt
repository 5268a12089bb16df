/*
 * Wrappers over the String? conversions; failure gives zero rather than an exception.
 */
package lib.chat.ext

/**
 * Null, empty or unparseable input gives 0.0; see [toDouble].
 */
fun parseDouble(text: String?): Double = text.toDouble()

/**
 * Null, empty or unparseable input gives 0; see [toLong].
 */
fun parseLong(text: String?): Long = text.toLong()

/**
 * Same rule for floats, under an object for callers that use one.
 */
object NumberUtil {
    /**
     * Null, empty or unparseable input gives 0f.
     */
    fun parseFloat(text: String?): Float = text.toFloat()
}
