/*
 * Routes touches on a TextView to the ClickSpan under the finger, and tells a long press from a
 * tap by how long the press lasted. The span's text is greyed while pressed. ACTION_DOWN records
 * the time and span bounds, which changeBackground uses, and ACTION_UP or ACTION_CANCEL clears the
 * highlight and resets the bounds. Touches outside any ClickSpan clear the selection and fall back
 * to LinkMovementMethod. Because this is a single object, the recorded press state is shared by
 * every TextView that uses it.
 */
package app.im.util

import android.graphics.Color
import android.text.Selection
import android.text.Spannable
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.text.style.BackgroundColorSpan
import android.view.MotionEvent
import android.widget.TextView

/**
 * 区分 ClickSpan 长按与点击的 LinkMovementMethod
 */
object LongLinkMovementMethod : LinkMovementMethod() {

    /**
     * Bounds of the pressed ClickSpan; -1 means none, and then changeBackground does nothing.
     */
    private var start: Int = -1
    private var end: Int = -1

    private var time: Long = 0
    /**
     * Press length in milliseconds above which ACTION_UP counts as a long press.
     */
    private const val DISTANCE: Long = 800

    override fun onTouchEvent(widget: TextView, buffer: Spannable, event: MotionEvent): Boolean {
        val action = event.action
        // Converts the touch point into layout coordinates by removing padding and adding scroll,
        // so the offset lookup finds the character under the finger.
        var x = event.x.toInt()
        var y = event.y.toInt()
        x -= widget.totalPaddingLeft
        y -= widget.totalPaddingTop
        x += widget.scrollX
        y += widget.scrollY
        val layout = widget.layout
        val line = layout.getLineForVertical(y)
        val off = layout.getOffsetForHorizontal(line, x.toFloat())
        val link: Array<out ClickSpan> = buffer.getSpans(off, off, ClickSpan::class.java)
        return if (link.isNotEmpty()) {
            val click = link[0]
            when (action) {
                MotionEvent.ACTION_UP -> {
                    // A release 900 ms after ACTION_DOWN calls onTouchClick, while one after 300
                    // ms calls onClick.
                    if (System.currentTimeMillis() - time > DISTANCE) {
                        click.onTouchClick(widget)
                    } else {
                        click.onClick(widget)
                    }
                    changeBackground(buffer, action)
                    start = -1
                    end = -1
                }
                MotionEvent.ACTION_DOWN -> {
                    time = System.currentTimeMillis()
                    start = buffer.getSpanStart(click)
                    end = buffer.getSpanEnd(click)
                    changeBackground(buffer, action)
                }
                MotionEvent.ACTION_CANCEL -> {
                    changeBackground(buffer, action)
                    start = -1
                    end = -1
                }
            }
            // Any event over a ClickSpan, moves included, is consumed here even when no branch
            // handles it.
            true
        } else {
            Selection.removeSelection(buffer)
            super.onTouchEvent(widget, buffer, event)
        }
    }

    /**
     * Adds a new BackgroundColorSpan over the recorded bounds on each call: grey while pressed,
     * and colour 0 (transparent) on release or cancel.
     */
    private fun changeBackground(spannable: Spannable, action: Int) {
        if (start >= 0 && end >= start) {
            spannable.setSpan(
                BackgroundColorSpan(if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) 0 else Color.GRAY),
                start,
                end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
            )
        }
    }
}
