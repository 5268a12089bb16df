/*
 * Nests a GroupListView inside a SwipeLayout, both filling this frame, and forwards the refresh
 * controls to the SwipeLayout. The list has to be the first child added to the SwipeLayout after
 * its spinner, because SwipeLayout takes its first non-spinner child as the content it moves and
 * checks for upward scrolling.
 */
package vector.view.scrollableView

import android.content.Context
import android.util.AttributeSet
import android.view.ViewGroup
import android.widget.FrameLayout
import vector.view.swipe.SwipeLayout
import vector.view.swipe.SwipeState

/**
 * A GroupListView inside a SwipeLayout.
 */
class GroupListScrollableView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : FrameLayout(context, attrs, defStyleAttr), ScrollableView<GroupListScrollableView> {

    val refreshLayout = SwipeLayout(context)

    val scrollable = GroupListView(context)

    init {
        refreshLayout.addView(scrollable, ViewGroup.LayoutParams(MATCH, MATCH))
        addView(refreshLayout, LayoutParams(MATCH, MATCH))
    }

    /**
     * Only one listener is kept, so a later call replaces the earlier one.
     */
    fun setOnSwipeRefreshListener(block: (SwipeState) -> Unit) = refreshLayout.setOnSwipeRefreshListener(block)

    fun setWaitAnim(wait: Boolean) {
        refreshLayout.waitAnim = wait
    }

    fun startRefresh() = refreshLayout.startRefresh()

    fun stopRefresh() = refreshLayout.stopRefresh()

    private companion object {
        const val MATCH = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
