/*
 * Shows a spinner only while LOADING and a text only after ERROR; every other state clears both.
 * Its views come from the layout named by contentViewId and are looked up in findViews, which all
 * the state handlers depend on.
 */
package vector.view.swipe.history

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import vector.R

/**
 * Default load-history header: a spinner while older items load, a tap-to-retry text after an
 * error.
 */
class HistoryHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseHeader(context, attrs, defStyleAttr) {

    // assigned in findViews, which the base constructor calls; an initializer would run later and
    // overwrite them
    private lateinit var progress: ProgressBar
    private lateinit var text: TextView

    override val contentViewId: Int
        get() = R.layout.layout_history_header

    override fun setViews() {
    }

    override fun findViews() {
        // requireNotNull fails at once if the layout lacks a view, rather than at the first state
        // change.
        progress = requireNotNull(findViewById<ProgressBar>(R.id.history_header_progress))
        text = requireNotNull(findViewById<TextView>(R.id.history_header_text))
    }

    override fun onIdle() {
        progress.visibility = View.GONE
        text.text = null
    }

    /**
     * READY changes nothing, so the view keeps what the previous state showed.
     */
    override fun onReady() {
    }

    override fun onLoading() {
        progress.visibility = View.VISIBLE
        // Clears any error text left by a failed load when a retry begins.
        text.text = null
    }

    override fun onError() {
        progress.visibility = View.GONE
        text.text = TEXT_ERROR
    }

    override fun onFinish() {
        progress.visibility = View.GONE
        text.text = null
    }

    private companion object {
        const val TEXT_ERROR = "加载失败，点击重试"
    }
}
