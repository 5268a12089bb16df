/*
 * FrameLayout that holds a full-size mask that catches clicks, plus one menu view aligned to its
 * top. open fades the mask in and slides the menu down from above. close runs both in reverse and
 * hides the layout when the slide ends. The open state is simply the layout's visibility, and the
 * animating flag refuses a new open while a close is still running.
 */
package lib.chat.view

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

/**
 * Overlay that drops a menu view down from its top edge over a dimmed mask; a tap on the mask
 * closes it. Place it over the content it should cover.
 */
class DropDownMenu @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr) {

    private val mask = View(context).apply {
        setBackgroundColor(MASK_COLOR)
        setOnClickListener { close() }
    }

    private var menuView: View? = null

    /**
     * Set only by close and cleared when its slide ends, so open is refused until then.
     */
    private var animating = false

    /**
     * Stays true through the close animation, because visibility changes only when that animation
     * ends.
     */
    private val isOpen: Boolean
        get() = visibility == View.VISIBLE

    init {
        visibility = View.GONE
        addView(mask, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
    }

    /**
     * Sets the menu shown by this overlay, replacing an earlier one; init runs once with it.
     */
    fun setMenuView(view: View, init: (View) -> Unit) {
        // Only one menu is kept. The old view is removed before the new one is added on top of the
        // mask.
        menuView?.let { removeView(it) }
        menuView = view
        // Taps inside the menu must not reach the mask.
        view.isClickable = true
        addView(view, LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        init(view)
    }

    fun toggle() {
        if (isOpen) close() else open()
    }

    private fun open() {
        val menu = menuView ?: return
        if (isOpen || animating) return
        visibility = View.VISIBLE
        mask.alpha = 0f
        mask.animate().alpha(1f).setDuration(DURATION).start()
        // The height is known only after layout, so the slide starts once the menu is measured.
        menu.post {
            // The slide starts fully above the top edge. For example, a 300 px menu starts at -300
            // and slides to 0.
            menu.translationY = -menu.height.toFloat()
            menu.animate().translationY(0f).setDuration(DURATION).setListener(null).start()
        }
    }

    /**
     * Slides the menu up and hides the overlay; after runs once the menu is out of view (at once
     * if it is already closed).
     */
    fun close(after: (() -> Unit)? = null) {
        val menu = menuView
        // With no menu set, or with the overlay already hidden, there is nothing to animate, so
        // the callback runs straight away.
        if (!isOpen || menu == null) {
            after?.invoke()
            return
        }
        animating = true
        mask.animate().alpha(0f).setDuration(DURATION).start()
        menu.animate().translationY(-menu.height.toFloat()).setDuration(DURATION)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    // The listener is cleared so that a later animation on the menu does not run
                    // this end code again.
                    menu.animate().setListener(null)
                    visibility = View.GONE
                    animating = false
                    after?.invoke()
                }
            }).start()
    }

    companion object {
        private const val DURATION = 200L
        private val MASK_COLOR = Color.parseColor("#66000000")
    }
}
