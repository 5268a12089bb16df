/*
 * Tracks foreground state from the Application lifecycle callbacks: only start and stop change the
 * counter, and isInBackGround is true until the first activity starts.
 */
package app.im

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Counts the started activities of the app: with none started the app is in the background.
 */
class ActivityLifecycleListener : Application.ActivityLifecycleCallbacks {

    private var startedCount = 0

    val isInBackGround: Boolean
        get() = startedCount <= 0

    override fun onActivityStarted(activity: Activity) {
        startedCount++
    }

    override fun onActivityStopped(activity: Activity) {
        // The guard keeps the count at zero or above, so a stop with no matching start, as for a
        // listener registered after an activity started, cannot push it to -1.
        if (startedCount > 0) startedCount--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }
}
