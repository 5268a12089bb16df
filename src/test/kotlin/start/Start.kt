/*
 * Starts SplashActivity under Robolectric, then follows at most three further activity starts,
 * building each started activity from its intent. show() prints each activity's class name, and
 * walk() then goes down its view tree depth first.
 */
package start

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import backend.TestBackend
import lxtx.im.design.ui.activity.SplashActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * The start command (README): Robolectric hosts the program. It creates `App` from the manifest
 * against the backend stand-in, starts SplashActivity and prints each screen the program opens
 * next, with the texts it shows. Not one of the tests: run it with `-Dtest=Start`.
 */
@RunWith(RobolectricTestRunner::class)
class Start {

    @Test
    fun start() {
        println("backend stand-in at ${TestBackend.backend.url}")
        var activity: Activity = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        show(activity)
        repeat(3) {
            // Runs the main looper's tasks that fall due within two simulated seconds, so that a
            // start posted with a delay no longer than that is recorded before the started intent
            // is read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
            // The run ends early when no activity was started. An intent with no component is
            // printed and also ends the run.
            val next = shadowOf(activity).nextStartedActivity ?: return
            val component = next.component ?: return println("-> $next")
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(component.className) as Class<Activity>
            // Building from the started intent lets the new activity read the extras that the
            // previous one put there.
            activity = Robolectric.buildActivity(type, next).setup().get()
            show(activity)
        }
    }

    private fun show(activity: Activity) {
        println("== ${activity.javaClass.name}")
        walk(activity.window.decorView, "  ")
    }

    private fun walk(view: View, indent: String) {
        // Children of a hidden view are never walked, so a hidden view hides its whole subtree.
        if (view.visibility != View.VISIBLE) return
        // Empty texts and hints are dropped. A view that has both prints them joined by a slash.
        val text = (view as? TextView)?.let { listOf(it.text, it.hint).filter { t -> !t.isNullOrEmpty() } }
        if (!text.isNullOrEmpty()) println("$indent${view.javaClass.simpleName}: ${text.joinToString(" / ")}")
        // Children keep the same indent, so the printed list stays flat rather than nested.
        if (view is ViewGroup) for (i in 0 until view.childCount) walk(view.getChildAt(i), indent)
    }
}
