/*
 * Draws a column of equal-height text rows and maps touch positions to a row index. onMeasure
 * sizes the view from singleHeight and the letter count, and columnTop places the column by
 * gravity. onDraw and onTouchEvent both start from that same top, so the letter drawn under the
 * finger is the one reported. focusIndex ties touch to drawing: touch sets it, drawing bolds that
 * row, and lifting resets it.
 */
package vector.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.support.annotation.ColorRes
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.MotionEvent
import android.view.View

/**
 * Vertical index bar of letters. Touching or dragging over it reports the letter under the finger;
 * the letter stays highlighted until the finger is lifted.
 */
class SideBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * index points into selections, and s is the entry at that index.
     */
    interface OnTouchLetterListener {
        /**
         * isFocus is true while the finger is down and false once it is lifted.
         */
        fun onTouchLetterChanged(index: Int, s: String, isFocus: Boolean)
    }

    /**
     * The letters shown, top to bottom.
     */
    var selections: Array<String> = DEFAULT_LETTERS
        /**
         * Replaced only through setData, which also clears the focus.
         */
        private set

    /** Letter size in px. */
    var textSize: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 10f, resources.displayMetrics).toInt()
        set(value) {
            field = value
            requestLayout()
            invalidate()
        }

    /** Height of one letter row in px. */
    var singleHeight: Int = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15f, resources.displayMetrics).toInt()
        set(value) {
            field = value
            // The row height sizes the view in onMeasure, so a new value needs a new layout pass.
            requestLayout()
            invalidate()
        }

    /**
     * Where the letter column sits when the view is taller than the letters: TOP, CENTER or BOTTOM.
     */
    var gravity: Int = Gravity.CENTER
        set(value) {
            field = value
            invalidate()
        }

    private var colorNormal = Color.GRAY

    /**
     * -1 means no row is bold; setData and a release reset it to this value.
     */
    private var focusIndex = -1

    private var listener: OnTouchLetterListener? = null

    /**
     * Centre alignment makes the x passed to drawText the middle of each glyph.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { textAlign = Paint.Align.CENTER }

    fun setOnTouchLetterChangeListener(listener: OnTouchLetterListener?) {
        this.listener = listener
    }

    fun setColorNormal(@ColorRes colorRes: Int) {
        // Takes a resource id, not a color value, and resolves it once here.
        colorNormal = ContextCompat.getColor(context, colorRes)
        invalidate()
    }

    fun setData(letters: Array<String>) {
        selections = letters
        // Cleared so a stale index cannot outlive the old array, where it might exceed the new
        // size.
        focusIndex = -1
        requestLayout()
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Example: 27 letters at 15 dp with density 2 give 30 px rows, so 810 px plus padding.
        // resolveSize keeps that under AT_MOST only if it fits, and takes the parent's size under
        // EXACTLY.
        val wanted = singleHeight * selections.size + paddingTop + paddingBottom
        val height = resolveSize(wanted, heightMeasureSpec)
        // The width asks for one row height, so each letter gets a square cell.
        val width = resolveSize(singleHeight + paddingLeft + paddingRight, widthMeasureSpec)
        setMeasuredDimension(width, height)
    }

    private fun columnTop(): Int {
        // Example: height 500, no padding and 10 rows of 30 px leave 200 free, so CENTER starts
        // the column at 100. When the view is too short, free is negative, the offset is clamped
        // to 0, and the extra rows run past the bottom.
        val free = height - paddingTop - paddingBottom - singleHeight * selections.size
        // Only the vertical bits count: TOP and BOTTOM are honoured, and any other value,
        // CENTER_VERTICAL included, centres the column.
        return paddingTop + when (gravity and Gravity.VERTICAL_GRAVITY_MASK) {
            Gravity.TOP -> 0
            Gravity.BOTTOM -> free
            else -> free / 2
        }.coerceAtLeast(0)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Set on every draw, since textSize may have changed since the last one.
        paint.textSize = textSize.toFloat()
        val x = paddingLeft + (width - paddingLeft - paddingRight) / 2f
        var top = columnTop().toFloat()
        // ascent is negative and descent positive, so with ascent -28 and descent 8 the baseline
        // lands 10 px below the row centre.
        val metrics = paint.fontMetrics
        for (i in selections.indices) {
            paint.color = colorNormal
            // Only the typeface marks the focused letter; every row uses the same color.
            paint.typeface = if (i == focusIndex) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
            // baseline that centres the glyphs in their row
            val baseline = top + singleHeight / 2f - (metrics.ascent + metrics.descent) / 2f
            canvas.drawText(selections[i], x, baseline, paint)
            top += singleHeight
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent): Boolean {
        // With nothing to pick, returning false lets the touch go to the views behind.
        if (selections.isEmpty()) return false
        // Example: a column top of 100, rows of 30 px and a touch at y 175 give 2.5, truncated to
        // 2, the third letter. A touch above or below the column clamps to the first or last
        // letter, so dragging past the ends keeps reporting them.
        val index = ((event.y - columnTop()) / singleHeight).toInt().coerceIn(0, selections.size - 1)
        when (event.action) {
            MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE -> {
                // Moves inside one row do not repeat the callback; it fires once for each letter
                // entered.
                if (index != focusIndex) {
                    focusIndex = index
                    listener?.onTouchLetterChanged(index, selections[index], true)
                    invalidate()
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                // Sent on every release or cancel, whether or not the letter changed, always with
                // isFocus false.
                listener?.onTouchLetterChanged(index, selections[index], false)
                focusIndex = -1
                invalidate()
            }
        }
        // Returns true for every action, DOWN included, so the rest of the gesture keeps arriving
        // here.
        return true
    }

    companion object {
        private val DEFAULT_LETTERS = arrayOf(
            "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N",
            "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"
        )
    }
}
