/*
 * A popup holding a single white "paste" label on a dark grey background. A tap on the label or
 * outside it closes the popup, and setPasteListener stores the action run on a tap and returns the
 * popup for chaining.
 */
package lxtx.im.design.ui.popupWindow

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import lxtx.im.app.R

/**
 * A small "paste" bubble over a field; a tap runs the paste listener and closes it.
 */
class PastePopupWindow(context: Context) : PopupWindow(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT) {

    private val tvPaste = TextView(context).apply {
        setText(R.string.paste)
        setTextColor(Color.WHITE)
        // These paddings are raw pixels, not dp, so the bubble looks smaller on denser screens.
        setPadding(24, 12, 24, 12)
    }

    private var pasteListener: (() -> Unit)? = null

    init {
        contentView = tvPaste
        isOutsideTouchable = true
        setBackgroundDrawable(ColorDrawable(Color.DKGRAY))
        tvPaste.setOnClickListener {
            // The listener runs before the popup closes. With no listener set, a tap only closes
            // it.
            pasteListener?.invoke()
            dismiss()
        }
    }

    fun setPasteListener(listener: () -> Unit): PastePopupWindow {
        pasteListener = listener
        return this
    }

    /** Shows the bubble just above [anchor]. */
    fun showAt(anchor: View) {
        // The label is measured before the show, because its height is needed for the offset and
        // the popup has no size yet.
        tvPaste.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        // showAsDropDown places the bubble below the anchor, and this y offset lifts it by the
        // anchor's height plus its own. For example, an anchor 48 high and a bubble 40 high give
        // -88, which puts the bubble's bottom at the anchor's top.
        showAsDropDown(anchor, 0, -anchor.height - tvPaste.measuredHeight)
    }
}
