/*
 * Helpers shared by the wallet tests. open builds an activity from an intent and follow opens
 * whatever that screen started. view, clickRow, pickCoin and typePayPassword find views or dialog
 * rows and act on them. Nearly all of them wait through until, which advances the main looper's
 * clock and then polls, so results posted later still appear. Lists that have no height are
 * measured and laid out by hand at 1080 by 1920, which is why view and clickRow call layOut on
 * every poll.
 */
package lxtx.im.design.ui.activity.wallet

import android.app.Activity
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import lib.chat.location.PasswordEncoder
import lib.chat.view.gridpasswordview.GridPasswordView
import lxtx.im.app.R
import lxtx.im.idle
import lxtx.im.waitFor
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** What the wallet tests share: opening screens as the app starts them, lists, the pay password grid. */

const val PAY_PASSWORD = "135790"

/** The pay password as the app sends and the backend keeps it. */
fun payPassword(plain: String = PAY_PASSWORD): String = PasswordEncoder.payPwdEncrypt(plain)

/** Runs the main looper 100 ms of its clock at a time (delayed posts run too) until [read] gives a value, for up to 30 s. */
fun <T> until(read: () -> T?): T {
    // 300 rounds of 100 ms make the 30 s limit. read runs after each idle, so even a value that is
    // already there costs one 100 ms step. Thread.sleep gives work on other threads real time as
    // well.
    repeat(300) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        read()?.let { return it }
        Thread.sleep(100)
    }
    // Reached only when read returned null on all 300 rounds.
    throw AssertionError("nothing came within 30 s")
}

/** Starts the activity [intent] names, as the system would. */
@Suppress("UNCHECKED_CAST")
fun <A : Activity> open(intent: Intent): A {
    // The class comes from the intent's component name, so the intent must name one explicitly. An
    // intent without a component throws on the !!.
    val type = Class.forName(intent.component!!.className) as Class<A>
    // setup runs create, start and resume, and visible attaches the window. The 100 ms idle then
    // lets the first posted work run.
    return Robolectric.buildActivity(type, intent).setup().visible().get().also { idle(100) }
}

/** Opens the screen this one started next (intents without a screen, like a permission request, are passed over). */
fun <A : Activity> Activity.follow(): A = open(until { shadowOf(this).nextStartedActivity?.takeIf { it.component != null } })

/** The view [id] once the screen, laid out again, has it (a list row or header shows only when laid out). */
fun <V : View> Activity.view(id: Int): V = until { layOut(); findViewById<V>(id) }

/** Measures and lays out the whole window, as a frame of the device would. */
fun Activity.layOut() {
    val decor = window.decorView
    // Exact specs of 1080 by 1920 give every view a size, as a phone screen would.
    decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
    decor.layout(0, 0, 1080, 1920)
    // the stand-in layouts may leave a list no height (wrap_content under a full one): give it the screen
    allLists(decor).filter { it.height == 0 }.forEach {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 1920)
    }
}

/**
 * Collects every RecyclerView depth first. It does not search inside a RecyclerView, so a list
 * nested in another list is not collected.
 */
private fun allLists(view: View): List<RecyclerView> = when (view) {
    is RecyclerView -> listOf(view)
    is ViewGroup -> (0 until view.childCount).flatMap { allLists(view.getChildAt(it)) }
    else -> emptyList()
}

/** Clicks row [position] of the first list on the screen once it shows. */
fun Activity.clickRow(position: Int) {
    // The wait ends once the first list found has more attached children than position, so the row
    // must be one of those laid out.
    val list = until { layOut(); find<RecyclerView>(window.decorView)?.takeIf { it.childCount > position } }
    list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    idle(100)
}

/** Picks row [position] of the coin dialog showing now. */
fun pickCoin(position: Int) {
    // The latest dialog must be showing and must hold a list with the id scrollable_view.
    val coins = until { ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.findViewById<RecyclerView>(R.id.scrollable_view) }
    until {
        // The dialog's list is measured and laid out by hand on each poll, until the row at
        // position has a holder to click.
        coins.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
            View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        coins.layout(0, 0, 1080, 1920)
        coins.findViewHolderForAdapterPosition(position)
    }.itemView.performClick()
}

/** Types [plain] into the pay password grid of the dialog showing now. */
fun typePayPassword(plain: String = PAY_PASSWORD) {
    val grid = until {
        // Shown dialogs are searched newest first, so when several are open, the grid in the most
        // recent one that is still showing is used.
        ShadowDialog.getShownDialogs().filter { it.isShowing }.reversed()
            .firstNotNullOfOrNull { dialog -> dialog.window?.decorView?.let { find<GridPasswordView>(it) } }
    }
    // The text goes into the EditText inside the grid. requireNotNull throws if the grid holds
    // none.
    requireNotNull(find<EditText>(grid)).setText(plain)
    idle(100)
}

/**
 * Returns null when no toast has been shown.
 */
fun lastToast(): String? = ShadowToast.getTextOfLatestToast()

inline fun <reified V : View> find(view: View): V? = find(view, V::class.java)

/**
 * Searches depth first, the root included, and returns the first view of the given type. Returns
 * null when nothing matches.
 */
fun <V : View> find(view: View, type: Class<V>): V? = when {
    type.isInstance(view) -> type.cast(view)
    view is ViewGroup -> (0 until view.childCount).firstNotNullOfOrNull { find(view.getChildAt(it), type) }
    else -> null
}

/** Every view under [view] with [id]. */
fun findAll(view: View, id: Int): List<View> =
    (if (view.id == id) listOf(view) else emptyList()) +
        ((view as? ViewGroup)?.let { group -> (0 until group.childCount).flatMap { findAll(group.getChildAt(it), id) } } ?: emptyList())
