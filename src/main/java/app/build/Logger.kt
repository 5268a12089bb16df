/*
 * Sends every log call to android.util.Log: the debug aliases all end in d(tag, message), the
 * error ones in e or exception under the app tag, and Lines gathers text for one combined entry.
 */
package app.build

import android.util.Log

/**
 * The app's log: android.util.Log under [BuildConfig.LOG_TAG], or under the tag given.
 */
object Logger {

    @JvmStatic
    fun log(message: Any?) = d(message)

    @JvmStatic
    fun debug(message: Any?) = d(message)

    @JvmStatic
    fun debug(tag: String, message: Any?) = d(tag, message)

    @JvmStatic
    fun d(message: Any?) = d(BuildConfig.LOG_TAG, message)

    @JvmStatic
    fun d(tag: String, message: Any?) {
        // Calling toString on a null message gives the text "null" instead of throwing.
        Log.d(tag, message.toString())
    }

    @JvmStatic
    fun e(message: Any?) {
        Log.e(BuildConfig.LOG_TAG, message.toString())
    }

    @JvmStatic
    fun error(message: Any?) = e(message)

    @JvmStatic
    fun error(e: Throwable) = exception(e)

    @JvmStatic
    fun exception(e: Throwable) {
        Log.e(BuildConfig.LOG_TAG, e.message, e)
    }

    /** A log of several lines, written as one entry by [Lines.flush]. */
    @JvmStatic
    fun start() = Lines()

    class Lines {
        private val text = StringBuilder()

        fun clear() {
            text.setLength(0)
        }

        fun line(line: String) {
            text.append(line).append('\n')
        }

        // For example, line("a") then line("b") logs "a\nb\n" as one entry and leaves the buffer
        // empty for reuse.
        fun flush() {
            d(text.toString())
            clear()
        }
    }
}
