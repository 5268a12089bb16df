/*
 * Builds its only child in the constructor: a centred 14 sp TextView with a fixed hint. The whole
 * frame is the click target, so the retry listener fires on a tap anywhere in it.
 */
package vector.design.ui.decor

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.TextView

/**
 * Default error view of a decorated page, used when the app config names none: a centred hint;
 * a tap anywhere retries.
 */
class ErrorViewImpl @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ErrorViewEx(context, attrs, defStyleAttr) {

    init {
        val text = TextView(context)
        text.text = TEXT_RETRY
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
        text.gravity = Gravity.CENTER
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER))
    }

    override fun setListener(listener: View.OnClickListener?) {
        // Passing null clears the listener and leaves the view with no retry action.
        setOnClickListener(listener)
    }

    private companion object {
        const val TEXT_RETRY = "加载失败，点击重试"
    }
}
