/*
 * Top-level helpers the group tests share. Each one polls with waitFor, idling the main looper
 * between tries so the screens can bind their views. It then returns or clicks what it found, and
 * it also runs the app's recorded CommonService starts. The lookups match on shown views only, so
 * hidden copies of a label are never clicked.
 */
package lxtx.im.design.ui.activity.groupChat

import android.app.Activity
import android.app.Dialog
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import lxtx.im.idle
import lxtx.im.service.CommonService
import lxtx.im.waitFor
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** What the group job tests share: finding views on a screen, clicking rows and running the app's services. */

/** A view of the screen that must be there. */
fun <T : View> Activity.view(id: Int): T = findViewById<T>(id)!!

/** The shown text view under [root] whose text starts with [text] (nav bar actions, dialog buttons). */
fun textView(root: View, text: String): TextView? = when {
    // A text view counts only if it is shown and its text starts with the given text, so labels
    // with a trailing count still match.
    root is TextView && root.isShown && root.text.toString().startsWith(text) -> root
    // Searches depth-first and returns the first match in child order, or null when nothing under
    // root matches.
    root is ViewGroup -> (0 until root.childCount).asSequence().mapNotNull { textView(root.getChildAt(it), text) }.firstOrNull()
    else -> null
}

/** Clicks the text on the screen that starts with [text], once it shows. */
fun Activity.clickText(text: String) = waitFor { idle(50); textView(window.decorView, text) }.performClick()

/** Clicks the button of the latest dialog that starts with [text]. */
fun clickDialog(text: String) =
    waitFor { (ShadowDialog.getLatestDialog() as? Dialog)?.window?.decorView?.let { textView(it, text) } }.performClick()

/** Clicks row [position] of the list once it is laid out. */
fun RecyclerView.clickRow(position: Int) =
    waitFor { idle(50); findViewHolderForAdapterPosition(position) }.itemView.performClick()

/** Runs the CommonService starts the app made, as the system would. */
fun runCommonServices() {
    val app = shadowOf(RuntimeEnvironment.getApplication())
    // Pops every recorded service start until none are left. Only CommonService starts are run,
    // each on its own new service with flags 0 and start id 1, and the rest are dropped.
    while (true) {
        val intent = app.nextStartedService ?: return
        if (intent.component?.className == CommonService::class.java.name) {
            Robolectric.buildService(CommonService::class.java, intent).create().startCommand(0, 1)
        }
    }
}

/** The screen [from] started next, built and shown. */
fun <T : Activity> next(from: Activity, type: Class<T>): T {
    // Intents without a component are popped and skipped, and the first explicit one must name the
    // expected screen or the test fails.
    val intent = waitFor { shadowOf(from).nextStartedActivity?.takeIf { it.component != null } }
    org.junit.Assert.assertEquals(type.name, intent.component?.className)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/** A view of the list's footer, scrolled to once the list is loaded. */
fun <T : View> lib.chat.ui.activity.BaseListActivity<*>.footerView(id: Int): T = waitFor {
    idle(50)
    findViewById<T>(id) ?: recyclerView.adapter?.takeIf { it.itemCount > 1 }?.let { recyclerView.scrollToPosition(it.itemCount - 1); null }
}
