/*
 * Switches a spinner and an error text between the states that BaseHeader reports. Idle hides
 * both, ready and loading show the spinner, error shows the text, and finish goes back to idle.
 * findViews gets both views from the layout and starts in idle.
 */
package lib.chat.ui.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import lib.chat.R
import vector.view.swipe.history.BaseHeader

/**
 * List header of the app (ListConfig.headerView): a spinner while loading or ready to load, and
 * the network error message when loading failed (a tap on the header then retries).
 */
class SecretSwipeRefreshHeaderView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : BaseHeader(context, attrs, defStyleAttr) {

    // Assigned in findViews, which the base constructor calls before this class's initializers;
    // lateinit fields carry no initializer, so the values survive.
    private lateinit var pbLoading: ProgressBar
    private lateinit var tvError: TextView

    override val contentViewId: Int
        get() = R.layout.layout_secret_swipe_refresh_header

    /**
     * Left empty, because all setup happens in findViews.
     */
    override fun setViews() {
    }

    override fun findViews() {
        // requireNotNull throws at once if the layout lacks these ids, instead of failing later
        // when a lateinit field is read.
        pbLoading = requireNotNull(findViewById(R.id.secret_header_pb))
        tvError = requireNotNull(findViewById(R.id.secret_header_tv_error))
        tvError.setText(R.string.network_error)
        onIdle()
    }

    override fun onIdle() {
        // INVISIBLE keeps the spinner's space, so the header keeps its height between idle and
        // loading. onError uses GONE, which gives that space to the text.
        pbLoading.visibility = View.INVISIBLE
        tvError.visibility = View.GONE
    }

    override fun onReady() {
        pbLoading.visibility = View.VISIBLE
        tvError.visibility = View.GONE
    }

    override fun onLoading() {
        pbLoading.visibility = View.VISIBLE
        tvError.visibility = View.GONE
    }

    override fun onError() {
        pbLoading.visibility = View.GONE
        tvError.visibility = View.VISIBLE
    }

    override fun onFinish() {
        onIdle()
    }
}
