/*
 * A popup that rebuilds its row of text items on every show. It reads canDelete and the two stored
 * actions at that moment, measures the row and places it above the anchor, or below it when there
 * is no room. Every setter returns the popup, so the setters can be chained before show.
 */
package lxtx.im.design.ui.popup

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import lxtx.im.app.R

/**
 * The dark bar shown above a long-pressed friend-circle comment: the first item (delete) only
 * for a comment the user may delete, the second (copy) always.
 */
class CommentMorePopupWindow(private val context: Context) : PopupWindow(context) {

    private val row = LinearLayout(context)
    /**
     * A null action still gets its item; tapping that item only closes the popup.
     */
    private var firstAction: (() -> Unit)? = null
    private var secondAction: (() -> Unit)? = null
    private var canDelete = false

    init {
        row.orientation = LinearLayout.HORIZONTAL
        row.background = GradientDrawable().apply {
            setColor(Color.parseColor("#E6333333"))
            cornerRadius = dp(4f)
        }
        contentView = row
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        // Focusable together with outside-touchable lets a tap outside the popup, or the back key,
        // close it.
        isFocusable = true
        isOutsideTouchable = true
        // The window's own background is transparent, so only the row's rounded dark shape is
        // visible.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    fun setFirstItemAction(action: () -> Unit): CommentMorePopupWindow {
        firstAction = action
        return this
    }

    fun setSecondItemAction(action: () -> Unit): CommentMorePopupWindow {
        secondAction = action
        return this
    }

    /** Whether the first (delete) item is offered on the next show. */
    fun setCanDelete(canDelete: Boolean): CommentMorePopupWindow {
        this.canDelete = canDelete
        return this
    }

    /** Shows the items centred above anchor, or below it when there is no room above. */
    fun show(anchor: View) {
        // The items are built again on each show, so a changed canDelete or action takes effect
        // the next time the popup opens.
        row.removeAllViews()
        if (canDelete) addItem(R.string.chat_delete, firstAction)
        addItem(R.string.copy, secondAction)
        // The popup has not been laid out yet, so the row is measured unconstrained to learn the
        // size used for placing it.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val location = IntArray(2)
        anchor.getLocationOnScreen(location)
        // Centres the row on the anchor. For example, an anchor at x 100 and 300 wide with a row
        // 120 wide gives left 100 + 90 = 190.
        val left = location[0] + (anchor.width - row.measuredWidth) / 2
        val above = location[1] - row.measuredHeight
        // For example, an anchor top at 40 with a row 60 high gives -20, so the row goes below the
        // anchor, at 40 plus the anchor's height.
        val top = if (above > 0) above else location[1] + anchor.height
        // Only the left edge is clamped to 0; a row running past the right edge is not moved.
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, left), top)
    }

    private fun addItem(textRes: Int, action: (() -> Unit)?) {
        val padH = dp(12f).toInt()
        val padV = dp(8f).toInt()
        val text = TextView(context)
        text.setText(textRes)
        text.setTextColor(Color.WHITE)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        text.setPadding(padH, padV, padH, padV)
        text.setOnClickListener {
            // The popup is dismissed before the action runs, so it is already gone when the action
            // opens a dialog or another screen.
            dismiss()
            action?.invoke()
        }
        row.addView(text)
    }

    /**
     * Converts dp to pixels with the screen density. For example, 12 dp at density 2 gives 24 px.
     */
    private fun dp(value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
}
