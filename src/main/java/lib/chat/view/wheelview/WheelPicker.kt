/*
 * All motion is held in one integer offset. Drags change it directly, and releases hand it to a
 * Scroller that computeScroll plays back frame by frame. onDraw turns the offset into the rows
 * near the middle. The Scroller always targets a multiple of itemHeight, and settle converts the
 * final offset back into selectedPosition, wrapping it for cyclic wheels. setSelected sets both
 * fields at once without animation. Row height comes from the text size, and the measured height
 * fits 7 rows.
 */
package lib.chat.view.wheelview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.widget.Scroller

/**
 * Vertical wheel of texts; the row in the middle is the selection. It follows drags and flings and
 * always settles on a row. Curved bends the rows around a drum, atmospheric fades the rows away
 * from the middle, cyclic makes the last row continue with the first, and the indicator draws two
 * lines around the selected row.
 */
class WheelPicker @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    private var items: List<String> = emptyList()

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        textAlign = Paint.Align.CENTER
        textSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, TEXT_SIZE_SP, resources.displayMetrics)
    }
    private val indicatorPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply { style = Paint.Style.FILL }

    /**
     * 1.8 times the font spacing, recomputed on each read from the paint's text size.
     */
    private val itemHeight: Int
        get() = (paint.fontSpacing * ROW_FACTOR).toInt()

    private val scroller = Scroller(context)
    /**
     * Created on the first touch and recycled on release, so it exists only during a gesture.
     */
    private var velocityTracker: VelocityTracker? = null
    private val minFling = ViewConfiguration.get(context).scaledMinimumFlingVelocity
    private val maxFling = ViewConfiguration.get(context).scaledMaximumFlingVelocity
    /**
     * Y of the previous touch event, used to turn each move into a delta.
     */
    private var lastY = 0f

    /** Scroll of the wheel in px: 0 shows row 0 in the middle, -itemHeight row 1, and so on. */
    private var offset = 0

    var curved = false
        set(value) { field = value; invalidate() }
    var cyclic = false
        set(value) { field = value; invalidate() }
    var atmospheric = false
        set(value) { field = value; invalidate() }
    var indicator = false
        set(value) { field = value; invalidate() }
    var indicatorSize = 1
        set(value) { field = value; invalidate() }
    var indicatorColor: Int
        get() = indicatorPaint.color
        set(value) { indicatorPaint.color = value; invalidate() }
    private var textColor: Int
        get() = paint.color
        set(value) { paint.color = value; invalidate() }

    /** Text whose width sets the width of the wheel; the widest row when null. */
    var maximumWidthText: String? = null
        set(value) { field = value; requestLayout() }

    /** Called with the new position whenever the wheel settles on another row. */
    var onItemSelected: ((Int) -> Unit)? = null

    /**
     * Changed only by setSelected and settle, so it can lag behind the offset while a drag or
     * fling is running.
     */
    var selectedPosition: Int = 0
        private set

    init {
        textColor = Color.BLACK
        indicatorColor = Color.LTGRAY
    }

    /** Replaces the rows, keeping the selected position when it still exists. */
    fun setData(data: List<String>) {
        items = data
        // An empty list leaves position 0. For example, shrinking from 31 rows to 30 moves row 30
        // to row 29.
        setSelected(selectedPosition.coerceIn(0, maxOf(0, data.size - 1)))
        requestLayout()
    }

    /** Moves straight to position, without animation and without calling onItemSelected. */
    fun setSelected(position: Int) {
        // Stopping the scroller first keeps a running fling from overwriting the new offset in
        // computeScroll.
        scroller.forceFinished(true)
        selectedPosition = position
        // For example, position 3 with 40 px rows gives offset -120.
        offset = -position * itemHeight
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Width is the widest row, or the given text, plus one row height of extra room and the
        // padding.
        val text = maximumWidthText ?: items.maxByOrNull { paint.measureText(it) } ?: ""
        val width = paint.measureText(text).toInt() + paddingLeft + paddingRight + itemHeight
        // Height fits 7 rows, for example 280 px plus padding for 40 px rows, unless the parent's
        // spec says otherwise.
        val height = itemHeight * VISIBLE_ROWS + paddingTop + paddingBottom
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        val count = items.size
        if (count == 0) return
        val rowHeight = itemHeight
        val centerX = (paddingLeft + width - paddingRight) / 2f
        val centerY = (paddingTop + height - paddingBottom) / 2f
        // The radius makes a quarter turn of the drum span 4 rows: 4 × rowHeight divided by π/2.
        // Rows farther than 4 rows from the middle therefore vanish.
        val radius = rowHeight * (VISIBLE_ROWS / 2 + 1) / (Math.PI / 2)
        // Row at or just above the middle. floorDiv keeps this right for offsets between rows and
        // for the positive offsets of cyclic wheels. For example, offset -130 with 40 px rows
        // gives row 3, which sits 10 px above the centre.
        val first = (-offset).floorDiv(rowHeight)
        // Five rows on each side cover the 3.5 rows visible above and below the middle, plus a
        // margin while scrolling.
        val half = VISIBLE_ROWS / 2 + 2
        for (k in -half..half) {
            var index = first + k
            if (cyclic) {
                // mod keeps the index within 0 until count even for negative rows, so the list
                // wraps in both directions.
                index = index.mod(count)
            } else if (index < 0 || index >= count) {
                continue
            }
            // distance of this row's centre from the middle line
            val dy = (first + k) * rowHeight + offset.toFloat()
            var y = centerY + dy
            var scale = 1f
            var alpha = 255
            if (curved) {
                val angle = dy / radius
                // Rows a quarter turn or more from the middle would sit behind the drum, so they
                // are skipped.
                if (Math.abs(angle) >= Math.PI / 2) continue
                // The row's y follows the sine of its angle and its height the cosine, so rows
                // flatten towards the edges. For example, at angle π/3 a row is drawn at half
                // height.
                y = (centerY + radius * Math.sin(angle)).toFloat()
                scale = Math.cos(angle).toFloat()
                if (atmospheric) alpha = (255 * scale).toInt()
            } else if (atmospheric) {
                // Flat fade: fully opaque in the middle and transparent 4 rows away. For example,
                // 2 rows away gives alpha 127.
                val ratio = 1f - Math.min(1f, Math.abs(dy) / (rowHeight * (VISIBLE_ROWS / 2 + 1)))
                alpha = (255 * ratio).toInt()
            }
            paint.alpha = alpha
            canvas.save()
            // Scaling only vertically, around the row's own centre, squashes the text without
            // moving it.
            canvas.scale(1f, scale, centerX, y)
            // Centres the glyphs vertically on y instead of placing the baseline there.
            val baseline = y - (paint.descent() + paint.ascent()) / 2
            canvas.drawText(items[index], centerX, baseline, paint)
            canvas.restore()
        }
        // The text paint is shared by every row and frame, so full alpha is restored after the
        // fades.
        paint.alpha = 255
        if (indicator) {
            val top = centerY - rowHeight / 2f
            val bottom = centerY + rowHeight / 2f
            // Two bars of indicatorSize px lie inside the top and bottom edges of the middle row.
            canvas.drawRect(0f, top, width.toFloat(), top + indicatorSize, indicatorPaint)
            canvas.drawRect(0f, bottom - indicatorSize, width.toFloat(), bottom, indicatorPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // An empty wheel refuses the gesture, leaving the touches to other views.
        if (items.isEmpty()) return false
        val tracker = velocityTracker ?: VelocityTracker.obtain().also { velocityTracker = it }
        tracker.addMovement(event)
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                // Keeps scrolling parents from taking over the drag in the middle of a gesture.
                parent?.requestDisallowInterceptTouchEvent(true)
                // A touch stops a running fling where it is; the release that follows snaps the
                // wheel to a row.
                scroller.forceFinished(true)
                lastY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // Dragging down raises the offset and shows earlier rows. Non-cyclic wheels stop
                // at the first and last row.
                offset = clamp(offset + (event.y - lastY).toInt())
                lastY = event.y
                invalidate()
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Velocity in px per second, capped at the platform maximum.
                tracker.computeCurrentVelocity(1000, maxFling.toFloat())
                val velocity = tracker.yVelocity.toInt()
                if (Math.abs(velocity) > minFling) {
                    // Cyclic wheels get a near-unlimited range, halved so that later offset
                    // arithmetic has room before it overflows. Non-cyclic wheels are bounded by
                    // their first and last rows.
                    val min = if (cyclic) Int.MIN_VALUE / 2 else -(items.size - 1) * itemHeight
                    val max = if (cyclic) Int.MAX_VALUE / 2 else 0
                    scroller.fling(0, offset, 0, velocity, 0, 0, min, max)
                    // end on a row boundary
                    scroller.finalY = snap(scroller.finalY)
                } else {
                    // A slow release just eases to the nearest row over 250 ms.
                    scroller.startScroll(0, offset, 0, snap(offset) - offset, SNAP_DURATION)
                }
                invalidate()
                // Recycled on both up and cancel, so every gesture starts with a new tracker.
                tracker.recycle()
                velocityTracker = null
            }
        }
        return true
    }

    override fun computeScroll() {
        // Runs each frame while the scroller is active. The wheel settles on the frame where the
        // scroller finishes.
        if (scroller.computeScrollOffset()) {
            offset = scroller.currY
            invalidate()
            if (scroller.isFinished) settle()
        }
    }

    private fun settle() {
        val count = items.size
        if (count == 0) return
        // Takes the row nearest the middle. For example, offset -118 with 40 px rows gives
        // round(2.95), which is row 3.
        var position = Math.round(-offset.toFloat() / itemHeight)
        if (cyclic) {
            // For example, with 12 rows and 40 px rows, position -1 wraps to 11 and the offset is
            // reset to -440.
            position = position.mod(count)
            // keep the offset small so long use cannot overflow it
            offset = -position * itemHeight
        }
        // Bounds the row to the list for non-cyclic wheels.
        position = position.coerceIn(0, count - 1)
        // Listeners hear only real changes made by scrolling, never setSelected calls.
        if (position != selectedPosition) {
            selectedPosition = position
            onItemSelected?.invoke(position)
        }
    }

    /**
     * Rounds to the nearest row boundary. For example, -130 with 40 px rows gives -120, which is
     * row 3.
     */
    private fun snap(value: Int): Int = clamp(Math.round(value.toFloat() / itemHeight) * itemHeight)

    private fun clamp(value: Int): Int =
        if (cyclic) value else value.coerceIn(-(items.size - 1) * itemHeight, 0)

    companion object {
        private const val TEXT_SIZE_SP = 18f
        private const val ROW_FACTOR = 1.8f
        private const val VISIBLE_ROWS = 7
        private const val SNAP_DURATION = 250
    }
}
