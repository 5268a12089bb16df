/*
 * The setters only store values, which getItemOffsets and onDraw read on the next layout and draw.
 * getItemOffsets works out each cell's share of the gaps from its column and row, and onDraw fills
 * the area around each child with the paint.
 */
package lib.chat.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Region
import android.support.annotation.ColorInt
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Equal gaps between the cells of a grid (one span per item), painted in a color (0 leaves them
 * transparent). The include flags add the gap above the first row, below the last row and at the
 * outer left and right edges.
 */
class GridSpacing : RecyclerView.ItemDecoration() {

    private var spacing = 0
    private var includeFirst = false
    private var includeLast = false
    private var includeEdge = false
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    fun setSpacing(spacing: Int) {
        this.spacing = spacing
    }

    fun setColor(@ColorInt color: Int) {
        paint.color = color
    }

    fun setIncludeFirst(include: Boolean) {
        includeFirst = include
    }

    fun setIncludeLast(include: Boolean) {
        includeLast = include
    }

    fun setIncludeEdge(include: Boolean) {
        includeEdge = include
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position == RecyclerView.NO_POSITION) return
        // Any layout manager other than GridLayoutManager is treated as a single column.
        val spanCount = (parent.layoutManager as? GridLayoutManager)?.spanCount ?: 1
        val itemCount = parent.adapter?.itemCount ?: 0
        val column = position % spanCount
        // Each cell takes its share of the gaps so every column keeps the same width; with edges,
        // spanCount + 1 gaps are split, without them spanCount - 1.
        if (includeEdge) {
            // Example with 3 columns and spacing 30: the left/right offsets are 30/10, 20/20 and
            // 10/30. Each gap between cells sums to 30, each outer edge is 30, and every cell
            // loses 40.
            outRect.left = spacing - column * spacing / spanCount
            outRect.right = (column + 1) * spacing / spanCount
        } else {
            // Same example without edges: 0/20, 10/10 and 20/0. Each gap between cells sums to 30,
            // and every cell loses 20.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
        }
        val row = position / spanCount
        // Integer division; for example, 7 items in 3 columns give 6 / 3 = 2. An empty adapter
        // gives (-1) / 3 = 0.
        val lastRow = (itemCount - 1) / spanCount
        if (row == 0 && includeFirst) {
            outRect.top = spacing
        }
        // Every row except the last gets a bottom gap, which is its gap to the next row. With 7
        // items in 3 columns, rows 0 and 1 get it, and row 2 gets it only with includeLast.
        if (row < lastRow || includeLast) {
            outRect.bottom = spacing
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        if (paint.color == 0 || spacing == 0) return
        val bounds = Rect()
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            // These bounds include the offsets set in getItemOffsets and the child's margins.
            parent.getDecoratedBoundsWithMargins(child, bounds)
            // Paints the whole decorated area around the child, which is exactly its gaps.
            c.save()
            c.clipRect(bounds)
            // DIFFERENCE cuts the child's own rectangle out of the clip, so only the surrounding
            // gap gets painted.
            c.clipRect(child.left.toFloat(), child.top.toFloat(), child.right.toFloat(), child.bottom.toFloat(), Region.Op.DIFFERENCE)
            c.drawRect(bounds, paint)
            // Undoes this child's clips, which would otherwise narrow the clip for every later
            // child.
            c.restore()
        }
    }
}
