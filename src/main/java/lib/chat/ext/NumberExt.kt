/*
 * Turns nullable strings into numbers without throwing: null, empty or unparsable input gives
 * zero, because every exception from parsing is caught and the default result is kept. The orZero
 * helpers likewise map null to zero.
 */
package lib.chat.ext

fun String?.toInt(): Int {
    var result = 0
    try {
        if (!this.isNullOrEmpty()) {
            // For example, "12a" and " 12" both give 0, because parseInt rejects letters and
            // spaces.
            result = Integer.parseInt(this)
        }
    } catch (e: Exception) {
    }
    return result
}

fun String?.toDouble(): Double {
    var result = 0.0
    try {
        if (!this.isNullOrEmpty()) {
            result = java.lang.Double.parseDouble(this)
        }
    } catch (e: Exception) {
    }
    return result
}

fun String?.toLong(): Long {
    var result: Long = 0
    try {
        if (!this.isNullOrEmpty()) {
            result = java.lang.Long.parseLong(this)
        }
    } catch (e: Exception) {
    }
    return result
}

fun String?.toFloat(): Float {
    var result = 0f
    try {
        if (!this.isNullOrEmpty()) {
            result = java.lang.Float.parseFloat(this)
        }
    } catch (e: Exception) {
    }
    return result
}

fun Long?.orZero(): Long {
    return this ?: 0
}

fun Int?.orZero(): Int {
    return this ?: 0
}

fun Float?.orZero(): Float {
    return this ?: 0f
}
