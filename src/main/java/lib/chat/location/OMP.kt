/*
 * Sends the location helpers' error messages to Logcat under the tag "OMP".
 */
package lib.chat.location

import android.util.Log

/** Log output of the location helpers. */
object OMP {

    object Logger {
        private const val TAG = "OMP"

        /**
         * Logs at error priority; this logger has no lower level.
         */
        fun e(message: String) {
            Log.e(TAG, message)
        }
    }
}
