/*
 * Spaces and paints dividers between the items of a RecyclerView laid out by a
 * LinearLayoutManager. getItemOffsets reserves a gap after each item along the scroll axis, plus a
 * leading gap before position 0. onDraw then paints strips into those gaps, using drawHorizontal
 * for vertical lists and drawVertical for horizontal ones. The first headerCount positions, and
 * the positions from itemCount - footerCount - 1 onward, are handled separately, and both passes
 * must agree on which of them get a gap.
 */
package lib.chat.view.recyclerview

import android.graphics.Canvas
import android.graphics.Rect
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import lib.chat.view.recyclerview.config.DecorationConfig
import lib.chat.view.recyclerview.config.LinearDecorationConfig

class LinearDecoration(parent: RecyclerView, config: DecorationConfig) : BaseDecoration(parent, config) {
    /**
     * Orientation is captured once at construction; the cast throws if the layout manager is not a
     * LinearLayoutManager.
     */
    private val orientation: Int = (parent.layoutManager as LinearLayoutManager).orientation
    private var drawLeft: Boolean = true
    private var drawTop: Boolean = true
    private var drawRight: Boolean = true
    private var drawBottom: Boolean = true
    private var marginLeft: Int = 0
    private var marginTop: Int = 0
    private var marginRight: Int = 0
    private var marginBottom: Int = 0

    /**
     * Values are copied only from a LinearDecorationConfig; otherwise every edge is drawn and all
     * margins are zero.
     */
    init {
        (config.config as? LinearDecorationConfig)?.run {
            this@LinearDecoration.marginLeft = this.marginLeft
            this@LinearDecoration.marginTop = this.marginTop
            this@LinearDecoration.marginRight = this.marginRight
            this@LinearDecoration.marginBottom = this.marginBottom

            this@LinearDecoration.drawTop = this.drawTop
            this@LinearDecoration.drawLeft = this.drawLeft
            this@LinearDecoration.drawRight = this.drawRight
            this@LinearDecoration.drawBottom = this.drawBottom
        }
    }

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val itemPosition = parent.getChildAdapterPosition(view)
        if (itemPosition == RecyclerView.NO_POSITION) {
            return
        }

        // Header positions are 0 to headerCount - 1. Only the last header gets a gap after it, and
        // in a vertical list that gap depends on drawTop. With headerCount 2, position 0 gets zero
        // and position 1 gets a bottom gap.
        if (headerCount != 0 && itemPosition + 1 <= headerCount) {
            if (itemPosition + 1 == headerCount) {
                if (orientation == RecyclerView.VERTICAL) {
                    if (drawTop) {
                        outRect.set(0, 0, 0, dividerSize)
                    }
                } else {
                    if (drawLeft) {
                        outRect.set(0, 0, dividerSize, 0)
                    }
                }
            } else {
                outRect.set(0, 0, 0, 0)
            }
            return
        } else if (footerCount != 0 && itemCount - itemPosition - 1 <= footerCount) {
            if (itemCount - itemPosition - 1 == footerCount) {
                if (orientation == RecyclerView.VERTICAL) {
                    if (drawBottom) {
                        outRect.set(0, 0, 0, dividerSize)
                    }
                } else if (drawRight) {
                    outRect.set(0, 0, dividerSize, 0)
                }
            } else {
                outRect.set(0, 0, 0, 0)
            }
            return
        }

        // A body item gets a gap after it. The leading gap for position 0 only applies with no
        // headers, because position 0 is otherwise a header and returned above.
        if (orientation == RecyclerView.VERTICAL) {
            outRect.set(0, 0, 0, dividerSize)
            if (drawTop && itemPosition < 1) {
                outRect.top = dividerSize
            }
            if (!drawBottom && itemPosition == itemCount - 1) {
                outRect.bottom = 0
            }
        } else {
            outRect.set(0, 0, dividerSize, 0)
            if (drawLeft && itemPosition < 1) {
                outRect.left = dividerSize
            }
            if (!drawRight && itemPosition == itemCount - 1) {
                outRect.right = 0
            }
        }
    }

    override fun onDraw(canvas: Canvas, parent: RecyclerView, state: RecyclerView.State) {
        // Gaps between vertically stacked items are horizontal strips, hence the crossed names.
        if (orientation == RecyclerView.VERTICAL) {
            drawHorizontal(canvas, parent)
        } else {
            drawVertical(canvas, parent)
        }
    }

    /**
     * Paints a vertical strip into each gap of a horizontal list, spanning top to bottom as
     * reduced by the margins.
     */
    private fun drawVertical(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val top: Int
        val bottom: Int
        // With clipToPadding, the strips start and end inside the padding and are clipped to the
        // padded area.
        if (parent.clipToPadding) {
            top = parent.paddingTop + marginTop
            bottom = parent.height - parent.paddingBottom - marginBottom
            // 限制默认特效不超出范围
            canvas.clipRect(parent.paddingLeft, top, parent.width - parent.paddingRight, bottom)
        } else {
            top = 0 + marginTop
            bottom = parent.height - marginBottom
        }

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child == null) {
                continue
            }

            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }

            parent.layoutManager?.getDecoratedBoundsWithMargins(child, bounds)

            // Headers get no strip, except the last one when drawLeft is set.
            if (headerCount != 0) {
                if (position + 1 <= headerCount) {
                    if (position + 1 != headerCount || !drawLeft) {
                        continue
                    }
                }
            }


            // The leading strip sits at the left edge of position 0's bounds. translationX is
            // added so that strips follow children that are being moved or animated.
            if (drawLeft && headerCount == 0 && position < 1) {
                val left = bounds.left + Math.round(child.translationX)
                val right = left + dividerSize
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
            // The trailing strip fills the right offset reserved in getItemOffsets; the final item
            // gets it only when drawRight is set.
            if (drawRight || position != itemCount - 1) {
                val right = bounds.right + Math.round(child.translationX)
                val left = right - dividerSize
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
        canvas.restore()
    }

    /**
     * Paints a horizontal strip under each item of a vertical list, spanning left to right as
     * reduced by the margins.
     */
    private fun drawHorizontal(canvas: Canvas, parent: RecyclerView) {
        canvas.save()
        val left: Int
        val right: Int
        if (parent.clipToPadding) {
            left = parent.paddingLeft + marginLeft
            right = parent.width - parent.paddingRight - marginRight
            // 限制默认特效不超出范围
            canvas.clipRect(left, parent.paddingTop, right, parent.height - parent.paddingBottom)
        } else {
            left = 0 + marginLeft
            right = parent.width - marginRight
        }

        for (i in 0 until parent.childCount) {
            val child = parent.getChildAt(i)
            if (child == null) {
                continue
            }

            val position = parent.getChildAdapterPosition(child)
            if (position == RecyclerView.NO_POSITION) {
                continue
            }

            // Mirrors the footer branch of getItemOffsets. Only the position itemCount -
            // footerCount - 1 is kept, and only when drawBottom is set.
            if (footerCount != 0) {
                if (itemCount - position - 1 <= footerCount) {
                    if (itemCount - position - 1 != footerCount || !drawBottom) {
                        continue
                    }
                }
            }

            // Headers get no strip, except the last one when drawTop is set.
            if (headerCount != 0) {
                if (position + 1 <= headerCount) {
                    if (position + 1 != headerCount || !drawTop) {
                        continue
                    }
                }
            }

            parent.getDecoratedBoundsWithMargins(child, bounds)
            // The top strip is drawn only for position 0 with no headers, matching the extra top
            // offset. translationY keeps it aligned with a moving child.
            if (drawTop && headerCount == 0 && position < 1) {
                val top = bounds.top + Math.round(child.translationY)
                val bottom = top + dividerSize
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }

            // Draws the strip at the bottom of the bounds, inside the bottom offset; the final
            // item gets it only when drawBottom is set.
            if (drawBottom || position != itemCount - 1) {
                val bottom = bounds.bottom + Math.round(child.translationY)
                val top = bottom - dividerSize
                canvas.drawRect(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat(), paint)
            }
        }
        canvas.restore()
    }
}
