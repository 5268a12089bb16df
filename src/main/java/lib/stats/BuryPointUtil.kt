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

    override fun toString(): String =
        "BuryPointConfig(enableLog=$enableLog, enableCrash=$enableCrash, interval=$interval, type=$type)"
}

object BuryPointUtil {
    private const val TAG = "BuryPoint"

    var config: BuryPointConfig? = null
        private set

    /**
     * Builds the settings with [block], keeps them and returns them.
     */
    fun init(context: Context, block: BuryPointConfig.() -> Unit): BuryPointConfig {
        val c = BuryPointConfig().apply(block)
        config = c
        if (c.enableLog) Log.i(TAG, "init $c")
        return c
    }
}
