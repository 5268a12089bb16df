/*
 * Draws a rounded background with a progress fill clipped to it, and animates both through two
 * lazily built value animators. onMeasure sizes the rectangles, and onDraw rebuilds the rounded
 * path on every frame. setProgress turns a percentage into the fill's right edge, so it depends on
 * a measure pass having run. The shine animator pulses the background alpha and the other animator
 * fades the fill alpha.
 */
package lxtx.im.view.audioview

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import android.graphics.RectF
import android.support.annotation.ColorInt
import android.util.AttributeSet
import android.view.View
import java.util.Timer
import java.util.TimerTask

class AudioView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    companion object {
        /**
         * Corner radius in pixels, used for the drawn background and for the clip applied to the
         * fill.
         */
        const val BACKGROUND_RADIUS = 30f
        const val ALPHA_DURATION = 2000L
        const val PROGRESS_ALPHA_DURATION = 600L
        const val MAX_ALPHA = 255
        const val ALPHA25 = 116
    }

    /**
     * Alpha runs 255 to 116 and back over 2000 ms and restarts forever. The Lazy is kept as a
     * field so detach can test isInitialized without building the animator.
     */
    private val shineLazy = lazy {
        ValueAnimator.ofInt(MAX_ALPHA, ALPHA25, MAX_ALPHA).apply {
            addUpdateListener {
                paintBackground.alpha = it?.animatedValue as? Int ?: MAX_ALPHA
                invalidate()
            }
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
            duration = ALPHA_DURATION
        }
    }
    private val shineAnimator by shineLazy

    /**
     * Runs once, fading only the fill's paint alpha to 0 in 600 ms; inRect is left unchanged.
     */
    private val zeroLazy = lazy {
        ValueAnimator.ofInt(MAX_ALPHA, 0).apply {
            addUpdateListener {
                paintProgress.alpha = it?.animatedValue as? Int ?: MAX_ALPHA
                invalidate()
            }
            duration = PROGRESS_ALPHA_DURATION
        }
    }
    private val zeroAnimator by zeroLazy

    private val paintBackground = Paint()
    private val bgRect = RectF()
    private val bgPath: Path = Path()

    private val paintProgress = Paint()
    private val inRect = RectF()

    private val progressRect = RectF()

    init {
        paintBackground.isAntiAlias = true
    }

    fun setColorBackground(@ColorInt color: Int): AudioView {
        paintBackground.color = color
        return this
    }

    fun setColorProgress(@ColorInt color: Int): AudioView {
        paintProgress.color = color
        return this
    }

    // progress is a percentage of the view width
    fun setProgress(progress: Float, anim: Boolean) {
        // On the animated path the progress argument is not used; only the fade starts.
        if (anim) {
            zeroAnimator.start()
        } else {
            if (zeroLazy.isInitialized()) {
                zeroAnimator.pause()
            }
            paintProgress.alpha = MAX_ALPHA
            // For example, with progress 40 and measuredWidth 500 the right edge is 200. Before
            // the first measure, measuredWidth is 0, so the edge stays 0 and nothing is drawn.
            inRect.right = progress * measuredWidth / 100
            invalidate()
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        // The rectangles keep left and top at 0, so these bounds span the whole view.
        bgRect.right = measuredWidth.toFloat()
        bgRect.bottom = measuredHeight.toFloat()

        inRect.bottom = measuredHeight.toFloat()

        progressRect.bottom = measuredHeight.toFloat()
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        bgPath.reset()
        bgPath.addRoundRect(bgRect, BACKGROUND_RADIUS, BACKGROUND_RADIUS, Path.Direction.CW)
        canvas?.drawPath(bgPath, paintBackground)

        // A zero right edge skips the fill. Save and restore keep the rounded clip from applying
        // to later drawing.
        if (inRect.right != 0f) {
            canvas?.save()
            canvas?.clipPath(bgPath)
            canvas?.drawRect(inRect, paintProgress)
            canvas?.restore()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()

        // This only removes listeners and does not cancel the animator.
        if (shineLazy.isInitialized()) {
            shineAnimator.release()
        }

        if (zeroLazy.isInitialized()) {
            zeroAnimator.release()
        }

        bgPath.reset()
    }

    fun playShineAnimation() {
        // Hides the fill so only the pulsing background shows. The animator restarts from time 0
        // only when it is stopped or paused.
        inRect.right = 0f
        if (!shineAnimator.isRunning || shineAnimator.isPaused) {
            shineAnimator.currentPlayTime = 0
            shineAnimator.start()
        }
    }

    fun pauseShineAnimation() {
        // Reading shineAnimator here builds it if it was never created.
        if (shineAnimator.isRunning) {
            shineAnimator.pause()
        }
        // Restores full opacity so the background is not left partway through a pulse.
        paintBackground.alpha = MAX_ALPHA
        invalidate()
    }

    fun playInAnimation(width: Int) {
        var timer = Timer()
        // For example, a width of 200 gives a step of 10.
        val x = width / (1000 / 50f)
        // This overload runs the task once after 16 ms. The task runs on the timer's thread, so it
        // calls postInvalidate instead of invalidate.
        timer.schedule(object : TimerTask() {
            override fun run() {
                progressRect.right += x
                postInvalidate()
            }
        }, 16)
    }
}
