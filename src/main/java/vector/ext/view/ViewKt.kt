/*
 * More View extensions: visibility, padding and margin forward to ViewUtils, plus selection,
 * default layout params and a touch-driven press alpha. beVisible and beGone set VISIBLE and GONE.
 */
package vector.ext.view

import android.annotation.SuppressLint
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import vector.ext.ui.ViewUtils

fun View?.beVisible() = ViewUtils.show(this)

fun View?.beGone() = ViewUtils.hide(this)

/**
 * The selected state feeds the view's drawable state, so state-list backgrounds and colors follow
 * it.
 */
fun View.select() {
    isSelected = true
}

fun View.unselect() {
    isSelected = false
}

/** A null side keeps the current padding. */
fun View.padding(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
        ViewUtils.setPadding(this, left, top, right, bottom)

/** A null side keeps the current margin. */
fun View.setMargin(left: Int? = null, top: Int? = null, right: Int? = null, bottom: Int? = null) =
        ViewUtils.setMargins(this, left, top, right, bottom)

/** Gives a view without params parent-wide, content-high ones, e.g. a list header. */
fun View.initLayoutParams() {
    // Params that already exist are left untouched.
    if (layoutParams == null) {
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}

/** Half transparent while pressed; touches still reach the view's own click handling. */
@SuppressLint("ClickableViewAccessibility")
fun View.pressEffect(pressedAlpha: Float = 0.5f) {
    // Replaces any earlier touch listener on the view.
    setOnTouchListener { v, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> v.alpha = pressedAlpha
            // CANCEL restores the alpha too, for example when a scrolling parent takes over the
            // gesture.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> v.alpha = 1f
        }
        // Returning false leaves the event unconsumed, so the view's onTouchEvent still handles
        // clicks and the pressed state.
        false
    }
}
