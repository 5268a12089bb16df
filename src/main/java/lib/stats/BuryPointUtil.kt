/*
 * Builds the statistics settings from a caller's block and may log them. Each init call returns a
 * fresh BuryPointConfig, and BuryPointUtil keeps none of it.
 */
package lib.stats

import android.content.Context
import android.util.Log

/**
 * Settings of the usage statistics. They only shape the local log: no event leaves the device.
 */
class BuryPointConfig {
    var enableLog = false
    var enableCrash = false

    /** Milliseconds between two flushes of the event log. */
    var interval = 0L
    var type = 0
    var appKey: String? = null

    /**
     * appKey is left out, so the init log line never shows the key.
     */
    override fun toString(): String =
        "BuryPointConfig(enableLog=$enableLog, enableCrash=$enableCrash, interval=$interval, type=$type)"
}

object BuryPointUtil {
    private const val TAG = "BuryPoint"

    /**
     * Builds the settings with [block] and returns them.
     */
    fun init(context: Context, block: BuryPointConfig.() -> Unit): BuryPointConfig {
        val c = BuryPointConfig().apply(block)
        if (c.enableLog) Log.i(TAG, "init $c")
        return c
    }
}
