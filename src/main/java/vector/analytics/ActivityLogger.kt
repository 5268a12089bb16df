/*
 * Holds one global flag: setup turns it on, and close turns it off unless setup passed closable
 * false. Every logging method ends in write, which writes one debug line only while the flag is
 * on. The Context arguments are accepted but never read.
 */
package vector.analytics

import android.content.Context
import android.util.Log

/**
 * Records user events and page lifecycle steps in the local log only; nothing leaves the device.
 * Until setup is called, and after close when it is closable, nothing is logged.
 */
object ActivityLogger {

    private const val TAG = "ActivityLogger"

    private var enabled = false
    /**
     * Stays true until a setup passes false, so close works by default.
     */
    private var closable = true

    /**
     * @param config the app's statistics settings, written once to the log
     * @param closable whether close may switch logging off again
     */
    fun setup(config: Any?, closable: Boolean = true) {
        this.closable = closable
        enabled = true
        Log.i(TAG, "setup: $config")
    }

    fun close() {
        // With closable false this does nothing, and only another setup call changes closable.
        if (closable) enabled = false
    }

    fun log(event: String) = write("event", event)

    fun logEvent(event: String) = log(event)

    fun logEvent(context: Context, event: String) = log(event)

    fun onEvent(event: String) = log(event)

    fun onEvent(context: Context, event: String) = log(event)

    fun logStart(context: Context?, page: String) = write("start", page)

    fun logResume(context: Context?, page: String) = write("resume", page)

    fun logPause(context: Context?, page: String) = write("pause", page)

    fun logStop(context: Context?, page: String) = write("stop", page)

    fun logVisible(context: Context?, page: String) = write("visible", page)

    fun logInvisible(context: Context?, page: String) = write("invisible", page)

    private fun write(kind: String, name: String) {
        // A line reads as kind, colon, name, e.g. resume: Main for logResume with page Main.
        if (enabled) Log.d(TAG, "$kind: $name")
    }
}
