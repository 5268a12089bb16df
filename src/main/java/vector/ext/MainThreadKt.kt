/*
 * Runs code on the main thread through one shared Handler.
 */
package vector.ext

import android.os.Handler
import android.os.Looper

/**
 * Lazy, and bound to the main looper whatever thread creates it.
 */
private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

/** Runs the block now when called on the main thread, else posts it there. */
fun runOnMain(block: () -> Unit) {
    if (Looper.myLooper() == Looper.getMainLooper()) block() else mainHandler.post(block)
}
