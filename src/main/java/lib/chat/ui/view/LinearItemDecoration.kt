/*
 * Sizes are set in the constructor's block, which calls space and edge on the new decoration.
 * getItemOffsets then picks a formula by layout manager. A grid gives each column an equal share
 * of the gaps; a list puts edge on both cross sides and space after each item.
 */
package lib.chat.ui.view

import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Transparent gaps of `space` px between items, and of `edge` px around the outer items. In a grid
 * (one span per item) the gaps go between columns and between rows; in a list, along its
 * orientation.
 */
class LinearItemDecoration(init: LinearItemDecoration.() -> Unit) : RecyclerView.ItemDecoration() {

    private var space = 0
    private var edge = 0

    /**
     * Runs after the space and edge initializers above, so the block's values are not overwritten
     * by the zeros.
     */
    init {
        init()
    }

    fun space(space: Int) {
        this.space = space
    }

    fun edge(edge: Int) {
        this.edge = edge
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        val itemCount = parent.adapter?.itemCount ?: 0
        // GridLayoutManager extends LinearLayoutManager, so its branch must come first. Any other
        // manager gets no offsets.
        when (val manager = parent.layoutManager) {
            is GridLayoutManager -> {
                val spanCount = manager.spanCount
                val column = position % spanCount
                // The width lost to gaps, 2 edges + (spanCount - 1) spaces, is split evenly among
                // the columns, and the right of one column plus the left of the next make a space.
                val total = 2 * edge + (spanCount - 1) * space
                // Example with 3 columns, space 30 and edge 15: total is 90, a share of 30 per
                // column. Every column gets left 15 and right 15, so the gaps between columns are
                // 30 and the outer edges are 15.
                outRect.left = edge + column * space - column * total / spanCount
                outRect.right = (column + 1) * total / spanCount - edge - column * space
                val row = position / spanCount
                val lastRow = (itemCount - 1) / spanCount
                outRect.top = if (row == 0) edge else 0
                // The last row gets edge below it instead of space. For an empty adapter, lastRow
                // is 0.
                outRect.bottom = if (row == lastRow) edge else space
            }
            is LinearLayoutManager -> {
                val first = if (position == 0) edge else 0
                // The last item gets edge after it; every other item gets space, which is its gap
                // to the next item.
                val after = if (position == itemCount - 1) edge else space
                if (manager.orientation == RecyclerView.VERTICAL) {
                    outRect.set(edge, first, edge, after)
                } else {
                    outRect.set(first, edge, after, edge)
                }
            }
        }
    }
}
