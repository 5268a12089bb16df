/*
 * Builds, in code, a centred horizontal row of a small progress bar and a text, and maps each
 * state to whether the bar shows and which text is set. The init block calls onIdle directly,
 * because the base state already equals IDLE and changeState would skip it.
 */
package vector.view.swipe.footer

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.ProgressBar
import android.widget.TextView

/**
 * Footer built in code: a small progress bar while loading, a tap-to-retry text after an error.
 */
class DefaultFooter @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseFooter(context, attrs, defStyleAttr) {

    private val progress = ProgressBar(context, null, android.R.attr.progressBarStyleSmall)

    private val text = TextView(context)

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        // 12 dp of vertical padding, for example 24 px at density 2.
        val padding = dp(12)
        setPadding(0, padding, 0, padding)
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13f)
        // The left padding separates the text from the progress bar.
        text.setPadding(dp(8), 0, 0, 0)
        addView(progress, LayoutParams(dp(20), dp(20)))
        addView(text, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT))
        onIdle()
    }

    /**
     * With no bar and no text, only the padding shows. READY keeps the base no-op, so it leaves
     * the previous look in place.
     */
    override fun onIdle() {
        progress.visibility = GONE
        text.text = null
    }

    override fun onLoading() {
        progress.visibility = VISIBLE
        text.text = TEXT_LOADING
    }

    override fun onError() {
        progress.visibility = GONE
        text.text = TEXT_ERROR
    }

    override fun onFinish() {
        progress.visibility = GONE
        text.text = TEXT_FINISH
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        private const val TEXT_LOADING = "加载中…"
        private const val TEXT_ERROR = "加载失败，点击重试"
        private const val TEXT_FINISH = "没有更多了"
    }
}
