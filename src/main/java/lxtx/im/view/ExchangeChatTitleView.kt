package lxtx.im.view

import android.animation.ObjectAnimator
import android.content.Context
import android.support.annotation.ColorRes
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import vector.util.Res

/**
 * The bar over an exchange chat: what the order is about on the left ([tvChangeTitle] the label,
 * [tvChangeAmount] the amount), the order's state on the right, and a cancel action shown while the
 * order can still be cancelled.
 */
class ExchangeChatTitleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    val tvChangeTitle = TextView(context)
    val tvChangeAmount = TextView(context)
    val tvState = TextView(context)
    val tvCancel = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        val padding = (12 * resources.displayMetrics.density).toInt()
        setPadding(padding, padding, padding, padding)
        addView(tvChangeTitle)
        tvChangeAmount.setPadding(padding / 2, 0, 0, 0)
        addView(tvChangeAmount, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(tvState)
        tvCancel.setPadding(padding, 0, 0, 0)
        tvCancel.visibility = View.GONE
        addView(tvCancel)
    }

    /** The order's state as text, in the given colour. */
    fun setState(text: String, @ColorRes color: Int) {
        tvState.text = text
        tvState.setTextColor(Res.getColor(color))
    }

    /** Draws the eye to a changed state: the bar blinks twice. */
    fun highlight() {
        ObjectAnimator.ofFloat(this, "alpha", 1f, 0.3f, 1f, 0.3f, 1f).setDuration(800).start()
    }
}
