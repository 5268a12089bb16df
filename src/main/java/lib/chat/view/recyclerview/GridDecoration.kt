/*
 * Spaces and paints dividers between the cells of a RecyclerView laid out by a GridLayoutManager.
 * getItemOffsets splits each gap between the columns of a row, and adds top and bottom gaps by
 * row. onDraw then fills the same column gaps with paint, reading each child's decorated bounds,
 * so the two methods must compute the same widths.
 */
package lib.chat.view.recyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import lib.chat.view.recyclerview.config.DecorationConfig
import vector.view.recyclerview.config.GridDecorationConfig

class GridDecoration(parent: RecyclerView, config: DecorationConfig) : BaseDecoration(parent, config) {
    /**
     * The cast throws if the RecyclerView does not use a GridLayoutManager, and spanCount is read
     * only once, here.
     */
    private val layoutManager: GridLayoutManager = parent.layoutManager as GridLayoutManager
    private val spanCount: Int = layoutManager.spanCount
    private var drawTop: Boolean = true
    private var drawBottom: Boolean = true
    private var marginTop: Int = 0
    private var marginBottom: Int = 0

    /**
     * Settings are copied only when the inner config is a GridDecorationConfig; otherwise both
     * edges are drawn and the margins stay zero.
     */
    init {
        (config.config as? GridDecorationConfig)?.run {
            this@GridDecoration.marginTop = this.marginTop
            this@GridDecoration.marginBottom = this.marginBottom
            this@GridDecoration.drawTop = this.drawTop
            this@GridDecoration.drawBottom = this.drawBottom
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        // Each column's left plus right offset is always the same, and neighbouring columns add up
        // to dividerSize. With spanCount 3 and dividerSize 30, columns 0, 1 and 2 get left 0, 10,
        // 20 and right 20, 10, 0.
        val column = itemPosition % spanCount
        outRect.left = (dividerSize * column / spanCount)
        outRect.right = dividerSize - (column + 1) * dividerSize / spanCount

        if (drawTop && itemPosition < spanCount) {
            outRect.top = dividerSize
        }

        // Every row except the last gets a bottom gap; the last row gets one only when drawBottom
        // is set. With 7 items in 3 spans, positions 6 and up form the last row.
        if (drawBottom || itemPosition / spanCount != (itemCount - 1) / spanCount) {
            outRect.bottom = dividerSize
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        canvas.save()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child == null) {
                continue
            }
            val position = parent.getChildAdapterPosition(child)
            if (RecyclerView.NO_POSITION == position) {
                continue
            }

            // bounds now covers the child plus its offsets, so the strips computed below land
            // inside the reserved gaps.
            layoutManager.getDecoratedBoundsWithMargins(child, bounds)
            var column = position % spanCount
            // Strips stop short of the top and bottom gaps and margins, so they only fill the
            // space between columns.
            var top = bounds.top + marginTop
            var bottom = bounds.bottom - marginBottom
            if (drawTop && position < spanCount) {
                top += dividerSize
            }
            if (drawBottom || position / spanCount != (itemCount - 1) / spanCount) {
                bottom -= dividerSize
            }

            // The left strip's width equals the left offset given to this column in
            // getItemOffsets.
            if (column != 0) {
                val left = bounds.left
                val right = left + dividerSize * column / spanCount
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }

            // No right strip is drawn for the last column or for the final item.
            if ((position + 1) % spanCount != 0) {
                val right = bounds.right
                val left = right - dividerSize + (column + 1) * dividerSize / spanCount
                if (position != itemCount - 1) {
                    canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
                }
            }
        }
        canvas.restore()
    }
}
