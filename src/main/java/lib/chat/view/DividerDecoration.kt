/*
 * The constructor is private, so settings are applied through the init block of build.
 * getItemOffsets reserves dividerHeight px under each qualifying child, and onDraw paints that
 * strip. Both decide with the same hasDivider test, so the reserved space and the painted area
 * always match.
 */
package lib.chat.view

import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.support.annotation.ColorInt
import android.support.v7.widget.RecyclerView
import android.view.View

/**
 * Divider line under each item of a vertical list. The line starts marginLeft px in and the space
 * it leaves free is painted in the background color. Style STYLE_ALL draws it under every item,
 * STYLE_EXCEPT_LAST under all but the last.
 */
class DividerDecoration private constructor() : RecyclerView.ItemDecoration() {

    private var dividerHeight = 1
    private var marginLeft = 0
    private var style = STYLE_ALL
    private val bgPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }
    private val dividerPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    fun setBgColor(@ColorInt color: Int) {
        bgPaint.color = color
    }

    fun setDividerColor(@ColorInt color: Int) {
        dividerPaint.color = color
    }

    fun setStyle(style: Int) {
        this.style = style
    }

    fun setMarginLeft(margin: Int) {
        marginLeft = margin
    }

    fun setDividerHeight(height: Int) {
        dividerHeight = height
    }

    /**
     * A child not bound to an adapter position gets nothing. With STYLE_EXCEPT_LAST and 5 items,
     * positions 0 to 3 qualify and 4 does not. Any style value other than STYLE_EXCEPT_LAST
     * behaves as STYLE_ALL.
     */
    private fun hasDivider(position: Int, itemCount: Int): Boolean =
        position != RecyclerView.NO_POSITION && (style != STYLE_EXCEPT_LAST || position < itemCount - 1)

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        if (hasDivider(parent.getChildAdapterPosition(view), itemCount)) {
            outRect.set(0, 0, 0, dividerHeight)
        }
    }

    override fun onDraw(c: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        val itemCount = parent.adapter?.itemCount ?: 0
        val left = parent.paddingLeft
        val right = parent.width - parent.paddingRight
        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (!hasDivider(parent.getChildAdapterPosition(child), itemCount)) continue
            val params = child.layoutParams as RecyclerView.LayoutParams
            // The strip starts below the child's bottom margin and includes its translationY, so
            // it moves with items that are being animated.
            val top = child.bottom + params.bottomMargin + Math.round(child.translationY)
            val bottom = top + dividerHeight
            // Left of marginLeft is painted with bgPaint and the rest with dividerPaint. For
            // example, padding 0 and margin 16 on a 360 px list gives background from 0 to 16 and
            // line from 16 to 360.
            c.drawRect(left.toFloat(), top.toFloat(), (left + marginLeft).toFloat(), bottom.toFloat(), bgPaint)
            c.drawRect((left + marginLeft).toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), dividerPaint)
        }
    }

    companion object {
        const val STYLE_ALL = 0
        const val STYLE_EXCEPT_LAST = 1

        fun build(init: DividerDecoration.() -> Unit): DividerDecoration = DividerDecoration().apply(init)
    }
}
