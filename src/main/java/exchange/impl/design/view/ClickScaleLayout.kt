/*
 * Resizes its first child between the child's own height and the full height of this layout.
 * status tracks which one applies, and each switch is reported to the listener.
 */
package exchange.impl.design.view

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

/**
 * Holds the merchants' list over the map. Folded (FOLD_FULL) the list keeps its own height at the
 * bottom; unfolded (UNFOLD) it fills this layout. [toggle] switches between the two and tells the
 * listener.
 */
class ClickScaleLayout @JvmOverloads constructor(
    context: Context, attributeSet: AttributeSet? = null, defStyle: Int = 0
) : FrameLayout(context, attributeSet, defStyle) {

    var status = Status.FOLD_FULL
        private set

    private var onStatusChangeListener: OnStatusChangeListener? = null

    /** The list's own height, given back when it folds again. */
    private var foldedHeight = LayoutParams.WRAP_CONTENT

    fun setOnStatusChangeListener(listener: OnStatusChangeListener) {
        onStatusChangeListener = listener
    }

    fun toggle() {
        // With no child there is nothing to resize: status stays the same and the listener is not
        // told.
        val content = getChildAt(0) ?: return
        val params = content.layoutParams
        status = if (status == Status.FOLD_FULL) {
            // The height is kept at each unfold. A list of 300 px fills the layout when unfolded
            // and folds back to 300 px. Before the first unfold, the kept height is WRAP_CONTENT.
            foldedHeight = params.height
            params.height = LayoutParams.MATCH_PARENT
            Status.UNFOLD
        } else {
            params.height = foldedHeight
            Status.FOLD_FULL
        }
        // Setting the params again makes the child lay out with the new height.
        content.layoutParams = params
        onStatusChangeListener?.onStatusChange(status)
    }
}
