/*
 * Intercepts a downward drag once the content can't scroll up and the finger has moved past the
 * touch slop. It then moves the content down by half of the extra distance and shows a spinner at
 * the top. Releasing at or beyond the threshold pins the content at the threshold, keeps the
 * spinner and calls the listener with START; a shorter pull animates back. onInterceptTouchEvent
 * sets downY and dragging, and onTouchEvent reads them.
 */
package vector.view.swipe

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.widget.FrameLayout
import android.widget.ProgressBar

/**
 * Pull-to-refresh container of the framework's scrollable views. Its content is the first child
 * added; pulling it down from the top past a threshold shows a spinner and reports
 * SwipeState.START. The spinner stays until stopRefresh.
 */
class SwipeLayout @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    FrameLayout(context, attrs) {

    /**
     * With waitAnim, stopRefresh keeps the spinner for a short moment, so a quick refresh is still
     * seen.
     */
    var waitAnim = false

    /**
     * True from startRefresh until finishRefresh runs; while it is true, no new pull can start.
     */
    var isRefreshing = false
        private set

    private var enabledRefresh = true

    private var listener: ((SwipeState) -> Unit)? = null

    /**
     * Minimum finger travel in px before a move counts as a pull; it is also subtracted from the
     * pulled distance, so the content starts moving from zero.
     */
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop

    /**
     * The pull distance that starts a refresh, and the offset the content is held at while
     * refreshing: 64 dp, which is 128 px at density 2.
     */
    private val threshold = dp(64)

    private val spinner = ProgressBar(context).apply { visibility = View.GONE }

    private var downY = 0f

    private var dragging = false

    /**
     * A single instance, so removeCallbacks can cancel a pending delayed stop.
     */
    private val stopRunnable = Runnable { finishRefresh() }

    init {
        val size = dp(32)
        // The spinner is added first; content skips it, so the list added after it is taken as the
        // content.
        addView(spinner, LayoutParams(size, size, Gravity.CENTER_HORIZONTAL or Gravity.TOP).apply {
            topMargin = dp(12)
        })
    }

    private val content: View?
        get() = (0 until childCount).map { getChildAt(it) }.firstOrNull { it !== spinner }

    fun setEnabledRefresh(enabled: Boolean) {
        enabledRefresh = enabled
    }

    fun setOnSwipeRefreshListener(block: (SwipeState) -> Unit) {
        listener = block
    }

    /**
     * Shows the spinner without calling the listener.
     */
    fun startRefresh() {
        // Cancels a pending delayed stop, so it can't hide the spinner of this new refresh.
        removeCallbacks(stopRunnable)
        isRefreshing = true
        spinner.visibility = View.VISIBLE
        // The content would otherwise draw over the spinner, so the spinner is raised above it.
        spinner.bringToFront()
        content?.translationY = threshold.toFloat()
    }

    fun stopRefresh() {
        removeCallbacks(stopRunnable)
        // Only a running refresh waits; otherwise the content is reset at once.
        if (waitAnim && isRefreshing) {
            postDelayed(stopRunnable, WAIT_MILLIS)
        } else {
            finishRefresh()
        }
    }

    private fun finishRefresh() {
        isRefreshing = false
        spinner.visibility = View.GONE
        // Animates back from any offset, either the refresh threshold or a short pull.
        content?.animate()?.translationY(0f)?.setDuration(ANIM_MILLIS)?.start()
    }

    private fun canPull(): Boolean {
        val child = content ?: return false
        // canScrollVertically(-1) is true while the content can still scroll up, so a pull can
        // only start with the list at its top.
        return enabledRefresh && isEnabled && !isRefreshing && !child.canScrollVertically(-1)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downY = ev.y
                dragging = false
            }
            MotionEvent.ACTION_MOVE -> {
                // The test ev.y - downY > touchSlop only passes for downward moves; an upward move
                // never starts a pull.
                if (!dragging && canPull() && ev.y - downY > touchSlop) {
                    dragging = true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> dragging = false
        }
        // Returning true takes the gesture from the content, and the following events go to
        // onTouchEvent.
        return dragging
    }

    // A list asks its parents not to intercept as soon as it starts a drag, also at its top; a pull
    // must still be possible there, so the request is ignored while the content can't scroll up.
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (disallowIntercept && canPull()) return
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (!dragging) return super.onTouchEvent(ev)
        // Example: with a slop of 16 px, a finger 200 px below downY gives (200 - 16) * 0.5 = 92
        // px; a negative result is clamped to 0.
        val distance = ((ev.y - downY - touchSlop) * DRAG_RATE).coerceAtLeast(0f)
        when (ev.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                content?.translationY = distance
                spinner.visibility = if (distance > 0) View.VISIBLE else View.GONE
                spinner.bringToFront()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                dragging = false
                // A cancel never starts a refresh, even past the threshold.
                if (ev.actionMasked == MotionEvent.ACTION_UP && distance >= threshold) {
                    // startRefresh pins the content before the listener runs, so the listener may
                    // call stopRefresh right away.
                    startRefresh()
                    listener?.invoke(SwipeState.START)
                } else {
                    finishRefresh()
                }
            }
        }
        return true
    }

    override fun onDetachedFromWindow() {
        // Keeps a delayed stop from running after the view has left the window.
        removeCallbacks(stopRunnable)
        super.onDetachedFromWindow()
    }

    private fun dp(value: Int): Int =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value.toFloat(), resources.displayMetrics).toInt()

    companion object {
        private const val WAIT_MILLIS = 400L
        private const val ANIM_MILLIS = 200L
        // The content moves half as far as the finger.
        private const val DRAG_RATE = 0.5f
    }
}
