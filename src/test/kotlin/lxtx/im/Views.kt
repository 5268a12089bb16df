/*
 * Searches a view tree depth first, by class or by text contained.
 */
package lxtx.im

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

/** Views of a screen as the user finds them: by their class or the text they show. */

fun <T : View> View.all(type: Class<T>): List<T> {
    val found = ArrayList<T>()
    // The view itself is checked first, then each child's subtree in order.
    if (type.isInstance(this)) found.add(type.cast(this))
    // A contains match means any longer text that includes the search text also matches.
    if (this is ViewGroup) for (i in 0 until childCount) found.addAll(getChildAt(i).all(type))
    return found
}

fun <T : View> Activity.all(type: Class<T>): List<T> = window.decorView.all(type)

/** The shown text view whose text contains [text]. */
fun View.withText(text: String): TextView? = all(TextView::class.java).firstOrNull { it.text.toString().contains(text) }

