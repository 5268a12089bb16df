/*
 * Static wrappers for Java callers, each forwarding one view binding to the matching app.live
 * extension function.
 */
package reactive

import android.view.View
import android.widget.EditText
import android.widget.TextView
import app.live.Live
import app.live.bindEditText
import app.live.bindEnabled
import app.live.bindVisible

/**
 * The view bindings of app.live in the RxExtensions.bindXxx(view, live) call form.
 */
object RxExtensions {

    /**
     * Overloads are chosen by static type, so an EditText held as a TextView reference reaches
     * this one-argument form, not the two-way binding below.
     */
    @JvmStatic
    fun bindText(view: TextView, live: Live<out CharSequence>): Unit = app.live.bindText(view, live)

    /** An input field is bound both ways: what is typed becomes [live]'s value. */
    @JvmStatic
    fun bindText(view: EditText, live: Live<String>): Unit = view.bindEditText(live)

    @JvmStatic
    fun bindEnabled(view: View, live: Live<Boolean>): Unit = view.bindEnabled(live)

    /**
     * [live] holds View.VISIBLE, INVISIBLE or GONE.
     */
    @JvmStatic
    fun bindVisible(view: View, live: Live<Int>): Unit = view.bindVisible(live)
}
