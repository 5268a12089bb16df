/*
 * Counts started activities through callbacks registered on the Application and, when the count
 * falls to zero, clears isForeground and starts ForegroundService. start registers the callbacks
 * once and resets the count, resume sets isForeground again, and stop unregisters them and stops
 * the service. All state lives in this object, so nothing is counted before start, and after stop
 * a later start registers afresh.
 */
package lxtx.im.manager

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Build
import android.os.Bundle
import lxtx.im.service.ForegroundService
import vector.AppGlobals

/**
 * Follows whether any screen of the app is visible, from MainActivity's start until its
 * destruction: when the last one goes to the background the ForegroundService is started, so the
 * process keeps receiving messages; MainActivity stops it again on resume.
 */
object AppLifecycleManager {

    /**
     * Number of activities between onActivityStarted and onActivityStopped; it never goes below
     * zero.
     */
    private var started = 0
    /**
     * Guards against registering the same callbacks twice, which would count every start and stop
     * double.
     */
    private var registered = false

    /** True while at least one activity of the app is started. */
    @JvmStatic
    var isForeground = true
        private set

    private val callbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityStarted(activity: Activity) {
            started++
            isForeground = true
        }

        override fun onActivityStopped(activity: Activity) {
            // The guard keeps a stop with no counted start, such as that of an activity started
            // before registration, from making the count negative.
            if (started > 0) started--
            if (started == 0) {
                isForeground = false
                // Runs on every drop to zero, e.g. count 1, one stop, count 0, so each trip to the
                // background starts the service again.
                startForegroundService()
            }
        }

        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    /** Starts following; MainActivity is itself started right after, so it counts as visible. */
    @JvmStatic
    fun start() {
        if (registered) return
        // Without an Application context nothing is registered and registered stays false, so a
        // later call tries again.
        val app = AppGlobals.getAppContext().applicationContext as? Application ?: return
        app.registerActivityLifecycleCallbacks(callbacks)
        registered = true
        // Reset so that counting begins fresh with the next onActivityStarted.
        started = 0
        isForeground = true
    }

    /** The main screen is in front again. */
    @JvmStatic
    fun resume() {
        isForeground = true
    }

    /** Stops following (MainActivity destroyed) and ends the ForegroundService. */
    @JvmStatic
    fun stop() {
        val context = AppGlobals.getAppContext()
        if (registered) {
            (context.applicationContext as? Application)?.unregisterActivityLifecycleCallbacks(callbacks)
            registered = false
        }
        started = 0
        context.stopService(Intent(context, ForegroundService::class.java))
    }

    private fun startForegroundService() {
        val context = AppGlobals.getAppContext()
        val intent = Intent(context, ForegroundService::class.java)
        try {
            // From Android O on, a service started while the app is in the background must go
            // through startForegroundService; older versions use startService.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) context.startForegroundService(intent) else context.startService(intent)
        } catch (e: IllegalStateException) {
            // Background start limits: the app keeps running without the service.
        }
    }
}
