/*
 * Reads a Live's value as a String, Float or Int, converting between those three types when they
 * match. Any other value gives an empty string or zero.
 */
package lib.chat.ext

import app.live.Live

fun <T> Live<T>.asString(): String {
    if (this.value is String) {
        return this.value as String
    }
    // A null value gives "" and any other non-String value gives its toString().
    return if (this.value == null) {
        ""
    } else {
        this.value.toString()
    }
}

fun <T> Live<T>.asFloat(): Float {
    if (this.value is String) {
        return (this.value as String).toFloat()
    }
    if (this.value is Float) {
        return this.value as Float
    }
    if (this.value is Int) {
        return (this.value as Int).toFloat()
    }
    return 0f
}

fun <T> Live<T>.asInt(): Int {
    if (this.value is Int) {
        return this.value as Int
    }
    if (this.value is String) {
        return (this.value as String).toInt()
    }
    if (this.value is Float) {
        return (this.value as Float).toInt()
    }
    return 0
}
