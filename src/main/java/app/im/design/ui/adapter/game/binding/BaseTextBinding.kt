/*
 * Stores one TextView and writes text into it. Subclasses call setText and read view.
 */
package app.im.design.ui.adapter.game.binding

import android.view.View
import android.widget.TextView

/**
 * Holds the TextView a text binding fills; nothing is shown until setTextView has run.
 */
abstract class BaseTextBinding {

    protected var textView: TextView? = null

    /**
     * The bound TextView as a plain View, for visibility and selection.
     */
    protected val view: View?
        get() = textView

    /**
     * The JvmName is needed because the textView property already generates a JVM setter named
     * setTextView taking a TextView. Renaming this function avoids the clash.
     */
    @JvmName("bindTextView")
    fun setTextView(textView: TextView) {
        this.textView = textView
    }

    protected fun setText(text: CharSequence?) {
        // Does nothing while no TextView is bound.
        textView?.text = text
    }
}
