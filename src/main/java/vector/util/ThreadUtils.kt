/*
 * Moves work onto the main thread through one Handler bound to the main Looper, created on first
 * use.
 */
package vector.util

import android.os.Handler
import android.os.Looper

object ThreadUtils {

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /**
     * Runs the action on the main thread: at once when already there, otherwise posted.
     */
    fun runOnUi(action: () -> Unit) {
        // A direct call finishes before runOnUi returns. A posted action runs later, after the
        // messages already queued.
        if (Looper.myLooper() == Looper.getMainLooper()) action() else mainHandler.post(action)
    }
}
