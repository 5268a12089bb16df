/*
 * Draws horizontal bands between RecyclerView items as an item decoration, configured through the
 * build/create lambda or the setter-style calls. getItemOffsets reserves offset pixels below each
 * item and, when drawFooter is set, above the first item. onDraw then paints those reserved strips
 * at the decorated child bounds. Each strip is filled with the divider color across the full list
 * width, then overdrawn with the background color between the margin-adjusted edges.
 */
package lib.chat.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import android.view.View

class HorizontalDivider private constructor() : RecyclerView.ItemDecoration() {
    companion object {
        /**
         * Runs the lambda on a fresh instance, so every property is set before the decoration is
         * attached.
         */
        fun build(init: HorizontalDivider.() -> Unit) = HorizontalDivider().apply(init)

        fun create(init: HorizontalDivider.() -> Unit) = build(init)
    }

    // Setter-style forms of the properties below, for callers that configure with calls. The JVM
    // names keep them apart from the property setters.
    @JvmName("applyBackgroundColor")
    fun setBackgroundColor(@ColorInt color: Int) {
        backgroundColor = color
    }

    @JvmName("applyBackgroundColorValue")
    fun backgroundColor(@ColorInt color: Int) {
        backgroundColor = color
    }

    fun setDividerBackgroundColor(@ColorInt color: Int) {
        backgroundColor = color
    }

    @JvmName("applyDividerColor")
    fun setDividerColor(@ColorInt color: Int) {
        dividerColor = color
    }

    @JvmName("applyWidth")
    fun setWidth(width: Int) {
        this.width = width
    }

    @JvmName("applyMarginLeft")
    fun setMarginLeft(margin: Int) {
        marginLeft = margin
    }

    @JvmName("applyOffset")
    fun setOffset(offset: Int) {
        this.offset = offset
    }

    @ColorInt
    var backgroundColor: Int = 0
        get() = field
        set(value) {
            field = value
            // Kept in step with the paint so the next onDraw uses the new color without rebuilding
            // anything.
            backgroundPaint.color = value
        }

    @ColorInt
    var dividerColor: Int = 0
        get() = field
        set(value) {
            field = value
            // Same as backgroundColor: the paint picks up the color as soon as it is set.
            dividerPaint.color = value
        }

    /**
     * drawFooter adds a band above position 0. drawHeader keeps the band below the last item,
     * which is otherwise dropped.
     */
    var drawFooter: Boolean = false
    var drawHeader: Boolean = false
    /**
     * Band height in pixels, used both to reserve space and to draw.
     */
    var offset: Int = 0
    var marginLeft: Int = 0
    var marginRight: Int = 0
    var width: Int = 0

    private val backgroundPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        super.getItemOffsets(outRect, view, parent, state)
        val viewPosition = (view?.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
        // Positions below width keep the offsets set by super. With the default width 0, no
        // position is skipped, and a missing position counts as 0.
        if ((viewPosition ?: 0) < width) {
            return
        }
        val count = parent?.adapter?.itemCount
        val top = if (drawFooter && isFirst(viewPosition)) offset else 0
        // With offset 8, both flags false and three items, position 0 gets (0, 0, 0, 8) and
        // position 2 gets no bottom band.
        val bottom = if (isLast(count, viewPosition) && !drawHeader) 0 else offset
        outRect?.set(0, top, 0, bottom)
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        super.onDraw(c, parent, state)
        drawHorizontal(c, parent)
    }

    private fun drawHorizontal(canvas: Canvas, view: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        // Only when the list clips to its padding are the edges inset by padding and the canvas
        // clipped to the padded area.
        if (view.clipToPadding) {
            left = view.paddingLeft + marginLeft
            right = view.width - view.paddingRight - marginRight
            canvas.clipRect(left, view.paddingTop, right, view.height - view.paddingBottom)
        } else {
            left = 0 + marginLeft
            right = view.width - marginRight
        }
        val bounds = Rect()
        val childCount = view.childCount
        val count = view.adapter?.itemCount
        (0 until childCount).forEach { index ->
            val child = view.getChildAt(index)
            val viewPosition = (child.layoutParams as? RecyclerView.LayoutParams)?.viewLayoutPosition
            // These bounds include the offsets from getItemOffsets, so each band lies inside the
            // space reserved for it.
            view.getDecoratedBoundsWithMargins(child, bounds)
            if (drawFooter && isFirst(viewPosition)) {
                // Adding translationY makes the band follow items while they animate.
                val y = bounds.top + Math.round(child.translationY)
                val y1 = y + offset
                canvas.drawRect(0f, y.toFloat(), view.width.toFloat(), y1.toFloat(), dividerPaint)
                // Restoring drops the padding clip for later drawing, and the new save keeps the
                // count matched for the final restore.
                canvas.restore()
                canvas.save()
                // Background overdraws the divider between left and right, so the divider color
                // shows only in the margins. For example, marginLeft 48 leaves x 0 to 48 in
                // divider color.
                canvas.drawRect(left.toFloat(), y.toFloat(), right.toFloat(), y1.toFloat(), backgroundPaint)
            }
            // Mirrors the bottom rule in getItemOffsets, so bands are drawn only where space was
            // reserved.
            if (drawHeader || !isLast(count, viewPosition)) {
                val y = bounds.bottom + Math.round(child.translationY)
                val y1 = y - offset
                canvas.drawRect(0f, y1.toFloat(), view.width.toFloat(), y.toFloat(), dividerPaint)
                canvas.restore()
                canvas.save()
                canvas.drawRect(left.toFloat(), y1.toFloat(), right.toFloat(), y.toFloat(), backgroundPaint)
            }
        }
        canvas.restore()
    }

    private fun isFirst(position: Int?): Boolean {
        return position?.let { it == 0 } ?: false
    }

    private fun isLast(count: Int?, position: Int?): Boolean {
        // Without an adapter, count is null, and a null position then also counts as last. With
        // zero items, count gives -1, which no position equals.
        return position == count?.minus(1)
    }
}
