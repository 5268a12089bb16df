/*
 * Holds one checked flag. A click while enabled toggles it, and only a real change redraws the
 * view and notifies the listener. onDraw sizes the track from the view's height and draws the
 * thumb at the left or right end.
 */
package chat.im.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.View
import vector.fit.DensityConverter

/**
 * On/off switch drawn as a rounded track with a round thumb; a tap toggles it.
 */
class SwitchButton @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnCheckedChangeListener {
        fun onCheckedChanged(button: SwitchButton, checked: Boolean)
    }

    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val rect = RectF()
    private var listener: OnCheckedChangeListener? = null

    var isChecked: Boolean = false
        set(value) {
            // Setting the same value does nothing, so the listener hears only actual changes,
            // including ones made from code.
            if (field == value) return
            field = value
            invalidate()
            listener?.onCheckedChanged(this, value)
        }

    init {
        isClickable = true
        // The click listener checks isEnabled itself, so a disabled switch ignores taps even
        // though it stays clickable.
        setOnClickListener { if (isEnabled) toggle() }
    }

    fun toggle() {
        isChecked = !isChecked
    }

    fun setOnCheckedChangeListener(listener: OnCheckedChangeListener?) {
        this.listener = listener
    }

    override fun setEnabled(enabled: Boolean) {
        super.setEnabled(enabled)
        // Redraws so the faded disabled look shows at once.
        invalidate()
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Asks for 52x30 dp unless the parent demands another size.
        setMeasuredDimension(resolveSize(DensityConverter.dp(WIDTH_DP), widthMeasureSpec),
                resolveSize(DensityConverter.dp(HEIGHT_DP), heightMeasureSpec))
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // Track height is capped at 30 dp and track width at twice that height. For example, at
        // density 1 with height 30 and width 200, the track is 60 wide and sits from x 140 to 200.
        val h = Math.min(height, DensityConverter.dp(HEIGHT_DP)).toFloat()
        val w = Math.min(width.toFloat(), h * 2)
        val left = width - w
        val top = (height - h) / 2
        rect.set(left, top, left + w, top + h)
        paint.alpha = 255
        paint.color = if (isChecked) COLOR_ON else COLOR_OFF
        // Alpha is set after the colour, because setting the colour also replaces alpha with the
        // colour's own value.
        if (!isEnabled) paint.alpha = 128
        canvas.drawRoundRect(rect, h / 2, h / 2, paint)
        // The thumb's radius is 2 dp less than half the track, leaving a rim, and its centre sits
        // half a track height from the chosen end.
        val thumbRadius = h / 2 - DensityConverter.dp(2)
        val cx = if (isChecked) rect.right - h / 2 else rect.left + h / 2
        paint.color = Color.WHITE
        canvas.drawCircle(cx, rect.centerY(), thumbRadius, paint)
    }

    companion object {
        private const val WIDTH_DP = 52
        private const val HEIGHT_DP = 30
        private val COLOR_ON = Color.parseColor("#4CD964")
        private val COLOR_OFF = Color.parseColor("#E5E5E5")
    }
}
