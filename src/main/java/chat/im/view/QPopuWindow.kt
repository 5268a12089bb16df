/*
 * Rebuilds a horizontal row of text items on each show call and places the popup relative to a raw
 * touch point. The anchor position set beforehand is passed back with the clicked item's id, and
 * the popup dismisses itself before calling the listener. It is focusable and touchable from
 * outside, so a touch elsewhere closes it.
 */
package chat.im.view

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.support.annotation.StringRes
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

/**
 * The dark row of actions shown above a long-pressed chat message. Each item reports its id to
 * the listener, together with the anchor view and its list position.
 */
class QPopuWindow(private val context: Context) : PopupWindow(context) {

    class PopItem(val id: Int, @StringRes val textRes: Int)

    interface OnPopuListItemClickListener {
        fun onPopuListItemClick(anchorView: View?, anchorViewPosition: Int, itemId: Int)
    }

    private var listener: OnPopuListItemClickListener? = null
    /**
     * Stays -1 until setAnchorViewPosition is called, and is reported unchanged to the listener.
     */
    private var anchorPosition = -1
    private val row = LinearLayout(context)

    init {
        row.orientation = LinearLayout.HORIZONTAL
        row.background = GradientDrawable().apply {
            setColor(Color.parseColor("#E6333333"))
            cornerRadius = dp(4f)
        }
        contentView = row
        width = ViewGroup.LayoutParams.WRAP_CONTENT
        height = ViewGroup.LayoutParams.WRAP_CONTENT
        isFocusable = true
        isOutsideTouchable = true
        // A background drawable is set so that outside touches dismiss the popup; the visible look
        // comes from the row's rounded background.
        setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
    }

    /**
     * Both setters return this, so they can be chained before show.
     */
    fun setOnPopuListItemClickListener(listener: OnPopuListItemClickListener?): QPopuWindow {
        this.listener = listener
        return this
    }

    fun setAnchorViewPosition(position: Int): QPopuWindow {
        anchorPosition = position
        return this
    }

    /**
     * Shows the items centred above the raw screen point (x, y) of the anchor, or below it when
     * there is no room above.
     */
    fun show(anchor: View, x: Int, y: Int, items: List<PopItem>) {
        // An empty list shows nothing and leaves the row from an earlier show in place.
        if (items.isEmpty()) return
        // Items from an earlier show are removed, so the row is rebuilt on every call.
        row.removeAllViews()
        val padH = dp(12f).toInt()
        val padV = dp(8f).toInt()
        items.forEach { item ->
            val text = TextView(context)
            text.setText(item.textRes)
            text.setTextColor(Color.WHITE)
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            text.setPadding(padH, padV, padH, padV)
            text.setOnClickListener {
                // Dismissed first, so the listener runs with the popup already closed.
                dismiss()
                listener?.onPopuListItemClick(anchor, anchorPosition, item.id)
            }
            row.addView(text)
        }
        // Measured without constraints, so its natural size is known before it is placed.
        row.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val left = x - row.measuredWidth / 2
        // Above places the popup's bottom half the anchor's height over y. For example, y 800,
        // anchor height 100 and row height 60 give top 690; at y 90 above would be -20, so the
        // popup goes to 140, below.
        val above = y - anchor.height / 2 - row.measuredHeight
        val top = if (above > 0) above else y + anchor.height / 2
        // left is clamped at 0 so the row never starts off screen; the right edge is not clamped.
        showAtLocation(anchor, Gravity.NO_GRAVITY, Math.max(0, left), top)
    }

    private fun dp(value: Float): Float =
            TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, context.resources.displayMetrics)
}
