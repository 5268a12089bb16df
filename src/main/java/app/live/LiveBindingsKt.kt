/*
 * Each binding subscribes the view to a Live so later values update it. Most delegate to the
 * shorter-named bindings such as bindColor, bindVisible, bindSelect and bindEnabled.
 */
package app.live

import android.view.View
import android.widget.EditText
import android.widget.TextView
import live.view.EditTextLive

/*
    More view bindings, in both forms: view.bindXxx(live) and bindXxx(view, live).
 */

/* text */
fun TextView.bindText(live: Live<out CharSequence>) {
    live.observe {
        text = it
    }
}

@JvmName("bindTextOf")
fun bindText(view: TextView, live: Live<out CharSequence>) = view.bindText(live)

fun TextView.bindTextColor(live: Live<Int>) = bindColor(live)

@JvmName("bindTextColorOf")
fun bindTextColor(view: TextView, live: Live<Int>) = view.bindColor(live)

/* EditText双向绑定 */
fun EditText.bindEditText(live: Live<String>) {
    EditTextLive(live).bind(this)
}

fun Live<String>.bindEditText(view: EditText) = view.bindEditText(this)

@JvmName("bindEditTextOf")
fun bindEditText(view: EditText, live: Live<String>) = view.bindEditText(live)

/* visibility: View.VISIBLE, INVISIBLE or GONE */
fun View.bindVisibility(live: Live<Int>) = bindVisible(live)

@JvmName("bindVisibilityOf")
fun bindVisibility(view: View, live: Live<Int>) = view.bindVisible(live)

/* visibility: true is VISIBLE, false is GONE */
fun View.visibleOrGone(live: Live<Boolean>) {
    live.observe {
        // false means GONE, so the view gives up its space; use bindVisibility for INVISIBLE.
        visibility = if (it) View.VISIBLE else View.GONE
    }
}

fun View.isVisible(live: Live<Boolean>) = visibleOrGone(live)

fun View.bindV(live: Live<Boolean>) = visibleOrGone(live)

/* selected */
fun View.bindSelected(live: Live<Boolean>) = bindSelect(live)

@JvmName("bindSelectedOf")
fun bindSelected(view: View, live: Live<Boolean>) = view.bindSelect(live)

/* enabled */
fun Live<Boolean>.bindEnabled(view: View) = view.bindEnabled(this)

fun View.setEnabledMy(live: Live<Boolean>) = bindEnabled(live)
