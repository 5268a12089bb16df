/*
 * Gives a wrapping adapter two hooks to call from its own attach callbacks. The first forwards
 * attachment to the inner adapter and routes every grid span size through a callback. The second
 * makes a row span the full width of a staggered grid.
 */
package vector.widget.recycler

import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager

/**
 * Helpers for adapters that wrap another adapter with extra rows (headers, footers).
 */
object WrapperUtils {

    interface SpanSizeCallback {
        /**
         * oldLookup is the lookup the grid had before the wrapper replaced it, or null.
         */
        fun getSpanSize(layoutManager: GridLayoutManager, oldLookup: GridLayoutManager.SpanSizeLookup?, position: Int): Int
    }

    /**
     * Passes the call on to the inner adapter and, on a grid, installs a span lookup that asks
     * callback for every position.
     */
    @JvmStatic
    fun onAttachedToRecyclerView(innerAdapter: RecyclerView.Adapter<*>, recyclerView: RecyclerView, callback: SpanSizeCallback) {
        innerAdapter.onAttachedToRecyclerView(recyclerView)
        val layoutManager = recyclerView.layoutManager
        if (layoutManager is GridLayoutManager) {
            // Captured before it is replaced, so the callback can still apply the earlier rules to
            // rows it does not handle itself.
            val oldLookup = layoutManager.spanSizeLookup
            layoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
                override fun getSpanSize(position: Int): Int {
                    return callback.getSpanSize(layoutManager, oldLookup, position)
                }
            }
            layoutManager.spanCount = layoutManager.spanCount
        }
    }

    /**
     * Lets the holder's row take the whole width of a staggered grid.
     */
    @JvmStatic
    fun onViewAttachedToWindow(holder: RecyclerView.ViewHolder) {
        val lp = holder.itemView.layoutParams
        // Params of other layout managers are left untouched.
        if (lp is StaggeredGridLayoutManager.LayoutParams) {
            // The flag is set on the params the view already holds, without assigning them again.
            lp.isFullSpan = true
        }
    }
}
