/*
 * Helpers that open started screens in Robolectric, search view trees and host fragments.
 * waitTimed is the polling loop used to wait on delayed work.
 */
package lxtx.im

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Opens the screen [intent] names, as Android would when the program starts it. */
@Suppress("UNCHECKED_CAST")
fun <T : Activity> open(intent: Intent): T =
    Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<T>, intent).setup().get()

/** Opens the screen [from] started last. */
fun <T : Activity> next(from: Activity): T = open(waitTimed {
    (shadowOf(from).nextStartedActivity ?: shadowOf(from.application).nextStartedActivity)?.takeIf { it.component != null }
})

/** The views under [root] that [take] accepts, depth first. */
fun views(root: View, take: (View) -> Boolean): List<View> = when {
    // A view that take accepts is returned alone, so the children of an accepted group are never
    // searched.
    take(root) -> listOf(root)
    root is ViewGroup -> (0 until root.childCount).flatMap { views(root.getChildAt(it), take) }
    else -> emptyList()
}

/** The shown text view of [activity] that reads [text]. */
fun Activity.textView(text: String): TextView? =
    views(window.decorView) { it is TextView && it.text.toString() == text && it.isShown }.firstOrNull() as TextView?

/** The home screen's Discover tab, in a bare host. */
fun discover(): android.support.v4.app.FragmentActivity = fragment(lxtx.im.design.ui.frag.FindFragment())

/** [frag] shown in a bare host screen. */
fun fragment(frag: android.support.v4.app.Fragment): android.support.v4.app.FragmentActivity {
    // setup creates, starts and resumes the host before the fragment is added.
    val host = Robolectric.buildActivity(android.support.v4.app.FragmentActivity::class.java).setup().get()
    // commitNow adds the fragment at once rather than on a later looper turn.
    host.supportFragmentManager.beginTransaction().add(android.R.id.content, frag).commitNow()
    // 100 ms of looper clock run what the fragment posted while starting.
    idle(100)
    return host
}

/** Like [waitFor], but the main looper's clock runs on too (for what the app posts with a delay). */
fun <T> waitTimed(read: () -> T?): T {
    // Up to 300 rounds of 100 ms of clock plus a 100 ms sleep. That moves the looper's clock 30 s
    // in all and gives the app's threads about 30 s of real time.
    repeat(300) {
        idle(100)
        // Any non-null value ends the wait at once; null keeps it going.
        read()?.let { return it }
        Thread.sleep(100)
    }
    throw AssertionError("nothing came within 30 s")
}

