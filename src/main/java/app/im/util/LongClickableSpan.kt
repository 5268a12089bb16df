/*
 * Adds a long-press callback to an Android ClickableSpan.
 */
package app.im.util

import android.text.style.ClickableSpan
import android.view.View

/**
 * A clickable span that also answers a long press on its text.
 */
abstract class LongClickableSpan : ClickableSpan() {
    /**
     * Receives the view that holds the text; taps still reach onClick from ClickableSpan.
     */
    abstract fun onLongClick(widget: View)
}
