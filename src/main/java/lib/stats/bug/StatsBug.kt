/*
 * Holds debug, app id and account as process-wide state, and writes each reported throwable to the
 * device log at warn level, tagged with the current account.
 */
package lib.stats.bug

import android.content.Context
import android.util.Log

/**
 * Crash and error notes. They go to the device log only: nothing is sent anywhere.
 */
object StatsBug {
    private const val TAG = "StatsBug"

    private var debug = false
    private var appId: String? = null
    private var account: String? = null

    /**
     * Set it before init, because only init reads the flag.
     */
    fun setDebug(debug: Boolean) {
        this.debug = debug
    }

    /**
     * Keeps the app id for the log lines; [context] is not kept.
     */
    fun init(context: Context, appId: String) {
        this.appId = appId
        if (debug) Log.d(TAG, "init $appId")
    }

    /**
     * The signed-in account, written with every later note.
     */
    fun setAccount(account: String?) {
        this.account = account
    }

    fun report(e: Throwable) = write("report", e)

    fun log(e: Throwable) = write("log", e)

    fun postCustomException(e: Throwable) = write("custom", e)

    /**
     * report, log and postCustomException differ only in this kind word. None of them checks
     * debug, and an unset account prints as null.
     */
    private fun write(kind: String, e: Throwable) {
        Log.w(TAG, "$kind account=$account", e)
    }
}
