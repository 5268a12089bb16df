package lib.callback

import app.live.Live

/**
 * Runs [block] with every later value, and at once with the current one if there is one.
 */
fun <T> Live<T>.subscribe(block: (T) -> Unit) = observe(null, block)
