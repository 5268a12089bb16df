package live.view

import android.view.View
import app.live.Live

/**
 * Both listeners in a subclass share this one flag, so each change moves across in one direction
 * only.
 */
abstract class BaseViewLive<T, V : View>(protected val live: Live<T>) {

    private var onChanged = false

    // Runs the block once, then swallows the echo update it causes on the other side.
    protected fun checkChanged(block: () -> Unit) {
        if (onChanged) {
            onChanged = false
            return
        }
        // Set before the block runs, so the echo that the block triggers finds the flag true.
        onChanged = true
        block.invoke()
        onChanged = false
    }

    abstract fun bind(v: V)
}
