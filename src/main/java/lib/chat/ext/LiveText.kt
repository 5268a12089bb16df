/*
 * Two names for asString: the current value as text.
 */
package lib.chat.ext

import app.live.Live

/**
 * The current value as text, "" while there is none; see [asString].
 */
fun <T> Live<T>.stringValue(): String = asString()

fun <T> Live<T>.valueText(): String = asString()
