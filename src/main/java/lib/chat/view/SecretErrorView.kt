/*
 * Extends ErrorViewEx with a single centred TextView. The retry listener passed to setListener
 * becomes the click listener of the whole view, so the message needs no listener of its own.
 */
package lib.chat.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import lib.chat.R
import vector.design.ui.decor.ErrorViewEx
import vector.util.Res

/**
 * Error view of every page (AppConfig.errorView): a centred network error message; a tap anywhere
 * on it runs the page's retry listener.
 */
class SecretErrorView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ErrorViewEx(context, attrs, defStyleAttr) {

    /**
     * Text, colour and the 14 sp size are fixed at construction; nothing here changes them later.
     */
    private val tvMessage = TextView(context).apply {
        gravity = Gravity.CENTER
        setText(R.string.network_error)
        setTextColor(Res.getColor(R.color.text_content))
        setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE)
    }

    init {
        addView(tvMessage, FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    /**
     * setOnClickListener turns clickability on even for a null listener, so clickability has to be
     * set after that call.
     */
    override fun setListener(listener: View.OnClickListener?) {
        setOnClickListener(listener)
        // Without a listener the view stays inert instead of eating taps.
        isClickable = listener != null
    }

    companion object {
        private const val TEXT_SIZE = 14f
    }
}
