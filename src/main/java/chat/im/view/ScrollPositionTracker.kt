/*
 * Turns RecyclerView scroll callbacks into position reports. Each valid scroll event forwards the
 * current first and last visible item positions. Positions seen while scrolling are pooled in two
 * sets that onScrollStateChanged and onScrolled share. When the state turns idle, the smallest
 * first and largest last position collected are reported and both sets are emptied.
 */
package chat.im.view

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import java.util.Collections
import java.util.HashSet

class ScrollPositionTracker(private val scrollListener: OnScrollPositionListener) : RecyclerView.OnScrollListener() {

    // -1 until the first scroll state change has been seen
    @Volatile private var scrollState = -1
    /**
     * Filled over one scroll sequence; passes through 5..9, 12..16 and 8..12 leave {5,12,8} here
     * and {9,16,12} below, so idle reports 5 and 16.
     */
    private val firstPositions = HashSet<Int>()
    private val lastPositions = HashSet<Int>()
    private var firstVisiblePosition = 0
    private var lastVisiblePosition = 0

    override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
        super.onScrollStateChanged(recyclerView, newState)
        scrollState = newState
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            scrollListener.onScrollIdle(minFirstPosition(), maxLastPosition())
            lastPositions.clear()
            firstPositions.clear()
        }
    }

    /**
     * Empty sets give 0, as when idle arrives with nothing collected.
     */
    private fun maxLastPosition(): Int = if (lastPositions.isNotEmpty()) Collections.max(lastPositions) else 0
    private fun minFirstPosition(): Int = if (firstPositions.isNotEmpty()) Collections.min(firstPositions) else 0

    override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
        super.onScrolled(recyclerView, dx, dy)

        // Throws when its layout manager is null, or when the manager is not a
        // LinearLayoutManager.
        val layoutManager = recyclerView.layoutManager as LinearLayoutManager
        firstVisiblePosition = layoutManager.findFirstVisibleItemPosition()
        lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

        if (firstVisiblePosition != -1 && lastVisiblePosition != -1) {
            val isNotEmpty = firstVisiblePosition in 0..lastVisiblePosition
            if (isNotEmpty) {
                if (scrollState != -1 && !isIdleAtTop()) {
                    firstPositions.add(firstVisiblePosition)
                    lastPositions.add(lastVisiblePosition)
                } else {
                    // With no state seen yet, or resting idle at the top, no idle event will
                    // follow, so one is posted after 100 ms; the lambda reads the fields when it
                    // runs, so it reports the positions current then.
                    recyclerView.postDelayed({ scrollListener.onScrollIdle(firstVisiblePosition, lastVisiblePosition) }, 100)
                }
            }
            scrollListener.onPositionsChanged(dy, firstVisiblePosition, lastVisiblePosition)
        }
    }

    private fun isIdleAtTop() = (scrollState == RecyclerView.SCROLL_STATE_IDLE && firstVisiblePosition == 0)
}
