/*
 * Nests a RecyclerView with a vertical LinearLayoutManager inside a SwipeLayout and forwards the
 * refresh controls to it. The adapter property reads and writes the RecyclerView's adapter
 * directly and keeps no copy of its own.
 */
package vector.view.scrollableView

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import vector.view.swipe.SwipeLayout
import vector.view.swipe.SwipeState

/**
 * A RecyclerView (vertical linear layout by default) inside a SwipeLayout.
 */
class RecyclerScrollableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ScrollableView<RecyclerScrollableView> {

    val refreshLayout = SwipeLayout(context)

    val scrollable = RecyclerView(context)

    var adapter: RecyclerView.Adapter<*>?
        get() = scrollable.adapter
        set(value) {
            scrollable.adapter = value
        }

    init {
        scrollable.layoutManager = LinearLayoutManager(context)
        // Turns off the edge glow, so a pull at the top shows only the SwipeLayout's spinner.
        scrollable.overScrollMode = OVER_SCROLL_NEVER
        // This is the SwipeLayout's first child besides its spinner, so it becomes the content
        // that SwipeLayout moves and checks for upward scroll.
        refreshLayout.addView(scrollable, ViewGroup.LayoutParams(MATCH, MATCH))
        addView(refreshLayout, LayoutParams(MATCH, MATCH))
    }

    fun setOnSwipeRefreshListener(block: (SwipeState) -> Unit) = refreshLayout.setOnSwipeRefreshListener(block)

    fun setWaitAnim(wait: Boolean) {
        refreshLayout.waitAnim = wait
    }

    fun startRefresh() = refreshLayout.startRefresh()

    /**
     * With waitAnim on, the spinner stays for a short delay after this call.
     */
    fun stopRefresh() = refreshLayout.stopRefresh()

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
