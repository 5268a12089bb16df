/*
 * A round capture button that fires a photo callback on touch-down in picture mode, or toggles
 * recording on release in record mode. dispatchDraw paints a ring first: a white filled circle
 * when idle, or a dim track with a white progress arc while recording. It then paints a green
 * disc, and the children go on top. Starting a recording runs a 15.5-second animator from 0 to 360
 * degrees. Its update listener reports elapsed milliseconds, advances the arc and ends the
 * recording when the arc closes. Callers register callbacks through the add methods, and setting
 * mode rebuilds the children.
 */
package lxtx.im.view

import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.util.AttributeSet
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.support.v4.content.ContextCompat
import app.ui.layout.LayoutHelper
import common.dimen.DimenHelper
import lxtx.im.app.R

class MakeMediaViewButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : RelativeLayout(context, attrs, defStyleAttr) {

    /**
     * Each assignment discards all children. Picture mode gets an empty full-size view, and record
     * mode gets a centered record icon. imageView is only assigned here in record mode, so the
     * icon swaps in startAnim and stopAnim do nothing until record mode has been set at least
     * once.
     */
    var mode: Int = MODE_PICTURE
        set(value) {
            field = value
            if (value == MODE_PICTURE) {
                removeAllViews()
                addView(View(context), LayoutHelper.createLayoutParams(-1, -1))
            } else if (value == MODE_RECORD) {
                removeAllViews()
                imageView = ImageView(context).apply {
                    setImageDrawable(ContextCompat.getDrawable(context, R.drawable.chat_media_record_flag))
                    scaleType = ImageView.ScaleType.CENTER
                    background = null
                }
                addView(imageView, LayoutHelper.createLayoutParams(-1, -1))
            }
            postInvalidate()
        }

    /**
     * Time of the last accepted record toggle. It starts at 0, so the first release always passes
     * the 1000 ms check.
     */
    private var clickTime: Long = 0L

    private var takePictureBlock: (() -> Unit)? = null
    private var recordBlock: ((isRecording: Boolean) -> Unit)? = null
    private var timingBlock: ((times: Int) -> Unit)? = null

    /**
     * Progress arc in degrees, written only by ProgressUpdateListener from the animator's 0 to 360
     * range.
     */
    private var sweepAngle: Float = 0.000f
    private var isRecording: Boolean = false

    private val paint: Paint = Paint()

    private val whiteCircleWidth: Float = DimenHelper.dp(5).toFloat()
    private val animationCircleWidth: Float = DimenHelper.dp(4).toFloat()
    private val whiteCircleRadius: Float = DimenHelper.dp(36).toFloat()
    private val greenCircleRadius: Float = DimenHelper.dp(32).toFloat()
    private val rectWidth: Float = DimenHelper.dp(74).toFloat()
    private val rectTop: Float = DimenHelper.dp(2).toFloat()

    /**
     * The arc spans 2dp to 74dp on both axes, giving a center at 38dp and a radius of 36dp. It
     * lines up with the circles, which use width/2 and height/2, only when the view is 76dp
     * square.
     */
    private val rectF: RectF = RectF(rectTop, rectTop, rectWidth, rectWidth)

    private var imageView: ImageView? = null

    /**
     * Holds a single ValueAnimator, created on the first startAnim and reused after that.
     */
    private val animator: AnimatorSet = AnimatorSet()

    init {
        background = null
        gravity = Gravity.CENTER
    }

    fun addTakePictureBlock(takePictureBlock: () -> Unit) {
        this.takePictureBlock = takePictureBlock
    }

    fun addRecordBlock(recordBlock: (isRecording: Boolean) -> Unit) {
        this.recordBlock = recordBlock
    }

    fun addTimingBlock(timingBlock: (times: Int) -> Unit) {
        this.timingBlock = timingBlock
    }

    private fun stopAnim() {
        animator.pause()
        animator.cancel()
        imageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.chat_media_record_flag))
        postInvalidate()
    }

    private fun startAnim() {
        imageView?.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.chat_media_record_stop_flag))
        // The empty check adds the ValueAnimator and its listener only once. Later starts replay
        // the same animation from 0 degrees.
        if (animator.childAnimations.isEmpty()) ValueAnimator.ofFloat(0f, 360f).apply {
            duration = 15500
            addUpdateListener(ProgressUpdateListener(this, this@MakeMediaViewButton))
            this@MakeMediaViewButton.animator.play(this)
        }
        animator.start()
    }

    /**
     * The 32dp green disc is drawn over the 36dp white or recording circle, so only a 4dp band of
     * that ring stays visible.
     */
    private fun setGreenCirclePaintStyleAndDraw(canvas: Canvas?) {
        canvas?.save()
        paint.reset()
        paint.color = Color.parseColor("#19D5AE")
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.strokeWidth = 20f
        canvas?.drawCircle(width.toFloat() / 2, height.toFloat() / 2, greenCircleRadius, paint)
        canvas?.restore()
    }


    private fun setTakePicturePaintStyleAndDrawWhiteCircle(canvas: Canvas?) {
        canvas?.save()
        paint.reset()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.style = Paint.Style.FILL
        paint.strokeWidth = whiteCircleWidth
        canvas?.drawCircle(width.toFloat() / 2, height.toFloat() / 2, whiteCircleRadius, paint)
        canvas?.restore()
    }

    private fun setRecordingStyleAndDrawCircle(canvas: Canvas?) {
        canvas?.save()
        paint.reset()
        paint.color = Color.BLACK
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = animationCircleWidth
        paint.strokeCap = Paint.Cap.ROUND
        // An alpha of 100 out of 255 makes the full-circle track translucent under the white
        // progress arc.
        paint.alpha = 100
        canvas?.drawCircle(width.toFloat() / 2, height.toFloat() / 2, whiteCircleRadius, paint)
        canvas?.restore()

        canvas?.save()
        paint.reset()
        paint.color = Color.WHITE
        paint.isAntiAlias = true
        paint.style = Paint.Style.STROKE
        paint.strokeWidth = animationCircleWidth
        paint.strokeCap = Paint.Cap.ROUND
        // The arc starts at 12 o'clock (-90 degrees) and sweeps clockwise by sweepAngle.
        canvas?.drawArc(rectF, -90f, sweepAngle, false, paint)
        canvas?.restore()
    }

    /**
     * The ring is drawn first, then the green disc, then super draws the children so the record
     * icon sits on top.
     */
    override fun dispatchDraw(canvas: Canvas) {
        if (mode == MODE_RECORD && isRecording) {
            setRecordingStyleAndDrawCircle(canvas)
        } else {
            setTakePicturePaintStyleAndDrawWhiteCircle(canvas)
        }
        setGreenCirclePaintStyleAndDraw(canvas)
        super.dispatchDraw(canvas)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        if (!isEnabled) {
            return super.onTouchEvent(event)
        }

        // Every enabled DOWN is consumed so the matching UP reaches this view. In picture mode the
        // photo callback runs at once, on the press rather than the release.
        if (event?.action == MotionEvent.ACTION_DOWN) {
            if (mode == MODE_PICTURE) {
                takePictureBlock?.invoke()
            }
            return true
        }

        //防止重复点击
        if (event?.action == MotionEvent.ACTION_UP && mode == MODE_RECORD && System.currentTimeMillis() - clickTime > 1000) {
            clickTime = System.currentTimeMillis()

            // The callback receives the new state: true right after startAnim, false right after
            // stopAnim.
            if (isRecording) {
                isRecording = false
                stopAnim()
                recordBlock?.invoke(isRecording)
            } else if (!isRecording) {
                isRecording = true
                startAnim()
                recordBlock?.invoke(isRecording)
            }
            return true
        }

        return super.onTouchEvent(event)
    }

    companion object {
        const val MODE_PICTURE = 0
        const val MODE_RECORD = 1
    }

    /**
     * Keeps the animator so it can read its duration and turn the animated fraction into elapsed
     * milliseconds.
     */
    private class ProgressUpdateListener(private val valueAnimator: ValueAnimator, private val button: MakeMediaViewButton) : ValueAnimator.AnimatorUpdateListener {
        override fun onAnimationUpdate(animation: ValueAnimator) {
            // Reports ceil(fraction × 15500). For example, a fraction of 0.5 reports 7750 and 1.0
            // reports 15500.
            button.timingBlock?.invoke(Math.ceil((animation.animatedFraction * valueAnimator.duration).toDouble()).toInt())
            button.sweepAngle = animation.animatedValue as Float
            // Reaching 360 ends the recording the same way a tap would: the flag is cleared, the
            // icon restored and the callback told false. clickTime is not updated here.
            if (button.sweepAngle >= 360f) {
                button.isRecording = false
                button.stopAnim()
                button.recordBlock?.invoke(button.isRecording)
            } else {
                button.postInvalidate()
            }
        }
    }
}
