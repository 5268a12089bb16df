/*
 * Reserves gaps between RecyclerView items and paints bands in those gaps, for vertical lists,
 * horizontal lists and grids, configured through the builder in the companion object.
 * getItemOffsets sizes each item's gaps from the flags and the first/last row, column and item
 * tests. onDraw picks a grid, vertical or horizontal routine from the layout manager and paints
 * with the shared paint, using the same tests so painting follows the same cases as spacing.
 * Layout managers other than LinearLayoutManager and its GridLayoutManager subclass get no gaps
 * and no drawing.
 */
package lib.chat.ui.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View

class LinearLayoutDecoration private constructor() : RecyclerView.ItemDecoration() {
    /**
     * Fill paint shared by every band; its color is set only through the color property.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    /**
     * Thickness in pixels of every gap and band, used in both directions and in grids.
     */
    var marginHorizontal = 0
    /**
     * Not a size: linear offsets skip item positions below it, and linear drawing does nothing
     * while the adapter holds fewer items than it.
     */
    var marginVertical = 0
    /**
     * Inset trimmed from both ends of grid side bands and from the top and bottom of
     * horizontal-list bands.
     */
    var offset = 0
    /**
     * Inset trimmed from both ends of grid top and bottom bands and from the left and right of
     * vertical-list bands.
     */
    var with = 0
    /**
     * Header adds a gap before the first item of a linear list; footer keeps the gap after the
     * last item, which is otherwise dropped.
     */
    var drawHeader = false
    var drawFooter = false
    /**
     * Grid edges: left and top add gaps outside the first column and row; right and bottom keep
     * the gaps after the last column and row, which are otherwise dropped.
     */
    var drawLeft = false
    var drawTop = false
    var drawRight = false
    var drawBottom = false

    // The setter only updates the paint; the stored value is left untouched.
    @ColorInt
    var color: Int = 0
        set(color) {
            paint.color = color
        }

    override fun getItemOffsets(rect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // The base call zeroes rect, so an early return or a non-linear layout manager leaves the
        // item with no offsets.
        super.getItemOffsets(rect, view, parent, state)
        val layoutManager = parent?.layoutManager
        val position = (view?.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
        val count = parent?.adapter?.itemCount

        if (layoutManager is LinearLayoutManager) {
            // GridLayoutManager is a LinearLayoutManager subclass, so the grid case has to be
            // tested inside the linear one.
            if (layoutManager is GridLayoutManager) {
                val spanCount = layoutManager.spanCount
                val left = if (drawLeft && isFirstColumn(spanCount, position)) marginHorizontal else 0
                val top = if (drawTop && isFirstRow(spanCount, position)) marginHorizontal else 0
                // With spanCount 3 and 7 items, position 5 is in the last column because (5+1) % 3
                // == 0, so its right gap is 0 unless drawRight; position 6 sits on row 6/3 = 2,
                // which equals (7-1)/3 = 2, so its bottom gap is 0 unless drawBottom.
                val right = if (isLastColumn(spanCount, position) && !drawRight) 0 else marginHorizontal
                val bottom = if (isLastRow(spanCount, position, count) && !drawBottom) 0 else marginHorizontal
                rect?.set(left, top, right, bottom)
            } else {
                // A null position counts as 0 here.
                if ((position ?: 0) < marginVertical) return
                val startSpace = if (drawHeader && isFirst(position)) marginHorizontal else 0
                // Every item except the last gets the trailing gap, so exactly one gap separates
                // each neighbouring pair.
                val endSpace = if (isLast(count, position) && !drawFooter) 0 else marginHorizontal
                if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
                    rect?.set(0, startSpace, 0, endSpace)
                } else {
                    rect?.set(startSpace, 0, endSpace, 0)
                }
            }
        }
    }

    private fun isFirstRow(spanCount: Int, position: Int?): Boolean = (position ?: 0) < spanCount

    private fun isFirstColumn(spanCount: Int, position: Int?): Boolean = position?.rem(spanCount) == 0

    /**
     * Compares row indices; when both position and count are null, both sides are null and the
     * test is true.
     */
    private fun isLastRow(spanCount: Int, position: Int?, count: Int?): Boolean = position?.let { it / spanCount } == count?.let { count -> (count - 1) / spanCount }

    private fun isLastColumn(spanCount: Int, position: Int?): Boolean = position?.let { it + 1 }?.rem(spanCount) == 0

    private fun isFirst(position: Int?): Boolean = position == 0

    private fun isLast(count: Int?, position: Int?): Boolean = position == count?.minus(1)

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)

        val layoutManager = parent.layoutManager
        if (layoutManager !is LinearLayoutManager) return
        if (layoutManager is GridLayoutManager) {
            drawGrid(c, parent)
        } else if (layoutManager.orientation == LinearLayoutManager.VERTICAL) {
            drawVertical(c, parent)
        } else {
            drawHorizontal(c, parent)
        }
    }

    private fun drawGrid(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val rect = Rect()
        val childCount = view.childCount
        val count = view.adapter?.itemCount
        val spanCount = view.layoutManager.let { it as? GridLayoutManager }?.spanCount ?: 0

        for (i in 0 until childCount) {
            val child = view.getChildAt(i)
            val position = (child.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
            // These bounds include the offsets from getItemOffsets, so each band is drawn inside
            // the item's reserved gap.
            view.layoutManager?.getDecoratedBoundsWithMargins(child, rect)

            if (drawTop && isFirstRow(spanCount, position)) {
                val top = rect.top
                val bottom = top + marginHorizontal
                // The band is trimmed by with at both ends and stops one margin short of the right
                // so it does not overlap the right band; the left shift skips the left-edge band,
                // and in the last column without a right gap the end moves back because no right
                // band exists.
                var left = rect.left + with
                var right = rect.right - with - marginHorizontal
                if (drawLeft && isFirstColumn(spanCount, position)) {
                    left += marginHorizontal
                }
                if (!drawRight && isLastColumn(spanCount, position)) {
                    right += marginHorizontal
                }
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }

            // Same cases as the bottom offset: every row except the last, which gets a band only
            // with drawBottom.
            if ((!isLastRow(spanCount, position, count)) || (isLastRow(spanCount, position, count) && (drawBottom))) {
                val bottom = rect.bottom
                val top = bottom - marginHorizontal
                var left = rect.left + with
                val right = rect.right - with - marginHorizontal
                if (isFirstColumn(spanCount, position)) {
                    left += marginHorizontal
                }
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }

            if (drawLeft && isFirstColumn(spanCount, position)) {
                val top = rect.top + offset
                val bottom = rect.bottom - offset - marginHorizontal
                val left = rect.left
                val right = left + marginHorizontal
                // In the first row the side band starts below the top band, and every side band
                // stops one margin above the bottom so it does not overlap the bottom band.
                val finalTop = if (isFirstRow(spanCount, position)) top + marginHorizontal else top
                canvas.drawRect(left.toFloat(), finalTop.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
            if ((!isLastColumn(spanCount, position)) || (isLastColumn(spanCount, position) && drawRight)) {
                val top = rect.top + offset
                val bottom = rect.bottom - offset - marginHorizontal
                val right = rect.right
                val left = right - marginHorizontal
                val finalTop = if (isFirstRow(spanCount, position)) top + marginHorizontal else top
                canvas.drawRect(left.toFloat(), finalTop.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
        canvas.restore()
    }

    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        canvas.save()

        val top: Int
        val bottom: Int
        // With clipToPadding the bands span only the padded area and the clip keeps them out of
        // the padding; the restore at the end removes the clip.
        if (view.clipToPadding) {
            top = view.paddingTop + offset
            bottom = view.height - view.paddingBottom - offset
            canvas.clipRect(view.paddingLeft, top, view.width - view.paddingRight, bottom)
        } else {
            top = 0 + offset
            bottom = view.height - offset
        }

        val rect = Rect()
        val childCount = view.childCount
        val count = view.adapter?.itemCount

        for (i in 0 until childCount) {
            // The test does not depend on the child, so the whole pass is skipped while the item
            // count is below marginVertical; a missing adapter counts as 0.
            if ((count ?: 0) < marginVertical) continue
            val child = view.getChildAt(i)
            val position = (child.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
            view.layoutManager?.getDecoratedBoundsWithMargins(child, rect)
            if (drawHeader && isFirst(position)) {
                // Adding the translation keeps bands attached to children that are being animated.
                val left = rect.left + Math.round(child.translationX)
                val right = left + marginHorizontal
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
            // Drawn after every item except the last, which gets a band only with drawFooter,
            // matching the offsets.
            if (!(!drawFooter && isLast(count, position))) {
                val right = rect.right + Math.round(child.translationX)
                val left = right - marginHorizontal
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
        canvas.restore()
    }

    /**
     * Mirror of drawHorizontal with axes swapped: bands are full-width rows above the first item
     * and below the others, inset by with.
     */
    private fun drawVertical(canvas: Canvas, view: RecyclerView) {
        canvas.save()

        val left: Int
        val right: Int
        if (view.clipToPadding) {
            left = view.paddingLeft + with
            right = view.width - view.paddingRight - with
            canvas.clipRect(left, view.paddingTop, right, view.height - view.paddingBottom)
        } else {
            left = 0 + with
            right = view.width - with
        }

        val rect = Rect()
        val childCount = view.childCount
        val count = view.adapter?.itemCount
        for (i in 0 until childCount) {
            if ((count ?: 0) < marginVertical) continue
            val child = view.getChildAt(i)
            val position = (child.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
            // Bounds come from RecyclerView here rather than from the layout manager; they still
            // include decoration offsets.
            view.getDecoratedBoundsWithMargins(child, rect)
            if (drawHeader && isFirst(position)) {
                val top = rect.top + Math.round(child.translationY)
                val bottom = top + marginHorizontal
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
            if (!(!drawFooter && isLast(count, position))) {
                val bottom = rect.bottom + Math.round(child.translationY)
                val top = bottom - marginHorizontal
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
        canvas.restore()
    }

    companion object {
        /**
         * The constructor is private, so instances come only from here; init configures the new
         * instance before it is returned.
         */
        fun build(init: LinearLayoutDecoration.() -> Unit): LinearLayoutDecoration {
            val decoration = LinearLayoutDecoration()
            decoration.init()
            return decoration
        }

        /**
         * Alias of build with identical behaviour.
         */
        fun create(init: LinearLayoutDecoration.() -> Unit): LinearLayoutDecoration = build(init)
    }

    // Setter-style forms of the properties above, for callers that configure with calls. The JVM
    // names keep them apart from the property setters.
    @JvmName("applyMarginHorizontal")
    fun setMarginHorizontal(margin: Int) {
        marginHorizontal = margin
    }

    @JvmName("applyColor")
    fun setColor(@ColorInt color: Int) {
        this.color = color
    }

    @JvmName("applyDrawHeader")
    fun setDrawHeader(draw: Boolean) {
        drawHeader = draw
    }

    @JvmName("applyDrawFooter")
    fun setDrawFooter(draw: Boolean) {
        drawFooter = draw
    }
}
