/*
 * Wraps one private preferences file behind a single instance created on first use, so get always
 * returns the same object. A setting that was never stored is reported as null rather than as a
 * default.
 */
package base.support

import android.content.Context
import android.content.SharedPreferences
import vector.appContext

/**
 * App-wide settings kept in the "shared_prefs" file.
 */
class SharedPrefs private constructor(private val prefs: SharedPreferences) {

    /**
     * The stored hands-free choice of calls; null while none has been stored.
     */
    fun isHandsFree(): Boolean? =
        if (prefs.contains(KEY_HANDS_FREE)) prefs.getBoolean(KEY_HANDS_FREE, false) else null

    companion object {
        private const val FILE_NAME = "shared_prefs"
        private const val KEY_HANDS_FREE = "hands_free"

        /**
         * Built on the first call to get; the lazy delegate is synchronized by default, so only
         * one instance is ever made.
         */
        private val instance: SharedPrefs by lazy {
            SharedPrefs(appContext.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE))
        }

        fun get(): SharedPrefs = instance
    }
}
