/*
 * Draws count dots centred across its width and marks the selected index; initPoints and
 * switchPoint change that state and redraw.
 */
package chat.im.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import vector.fit.DensityConverter

/**
 * Row of page dots under the emotion pager; the dot of the shown page is drawn dark.
 */
class EmotionIndicatorView @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = DensityConverter.dp(3)
    private val space = DensityConverter.dp(8)
    private var count = 0
    private var selected = 0

    /** Shows [count] dots with the first one selected. */
    fun initPoints(count: Int) {
        this.count = count
        selected = 0
        invalidate()
    }

    /** Moves the mark from the page [lastPosition] to [position]. */
    fun switchPoint(lastPosition: Int, position: Int) {
        // Out-of-range positions are ignored, and lastPosition is never read, because only the new
        // selection is stored.
        if (position !in 0 until count) return
        selected = position
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The height fits one dot plus space above and below it; the width takes whatever size the
        // parent offers.
        val height = radius * 2 + space * 2
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Nothing is drawn for zero pages or one page.
        if (count <= 1) return
        // The row width used for centring: for example, 3 dots of radius 3 with space 8 give 3*6 +
        // 2*8 = 34, so x starts at (width - 34)/2 + 3, the first dot's centre.
        val total = count * radius * 2 + (count - 1) * space
        var x = (width - total) / 2f + radius
        val y = height / 2f
        for (i in 0 until count) {
            paint.color = if (i == selected) COLOR_SELECTED else COLOR_NORMAL
            canvas.drawCircle(x, y, radius.toFloat(), paint)
            x += radius * 2 + space
        }
    }

    companion object {
        private val COLOR_SELECTED = Color.parseColor("#888888")
        private val COLOR_NORMAL = Color.parseColor("#D8D8D8")
    }
}
