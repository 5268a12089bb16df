/*
 * Draws three dots whose brightness rotates on each tick, together with an optional translucent
 * backdrop and a centred tip text, as a loading indicator. onSizeChanged and setTip compute the
 * dot and text positions from the view size, and onDraw uses timeIndex to pick which paint each
 * dot gets. startLoad schedules a java.util.Timer that calls loop on the timer thread; loop
 * advances timeIndex and requests a redraw. stopLoading and detach cancel that timer.
 */
package lxtx.im.view.talk

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import vector.fit.DensityConverter
import java.util.Timer
import java.util.TimerTask

class LoadingPointView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, tipText: String = ""
) : View(context, attrs) {
    private var viewWidth = 0
    private var viewHeight = 0
    private var timeIndex = 0
    private var pointAX = 0f
    private var pointBX = 0f
    private var pointCX = 0f
    private var pointY = 0f
    private var drawTextX = 0f
    private var drawTextY = 0f
    private var hasTimerStart = false
    private val paintA = Paint()
    private val paintB = Paint()
    private val paintC = Paint()
    /**
     * Halving happens on the integer before the float conversion: if dp2px(7) gives 21, the radius
     * is 10, not 10.5.
     */
    private var circleRadius = DensityConverter.dp2px(7).div(2).toFloat()
    private var pointMargin = DensityConverter.dp2px(13)
    private val maxAlpha = (0xFF)
    /**
     * With maxAlpha 255 the three levels are 51, 127 (0.5 × 255 truncated) and 255.
     */
    private var alphaA = 0.2.times(maxAlpha).toInt()
    private var alphaB = 0.5.times(maxAlpha).toInt()
    private var alphaC = 1.0.times(maxAlpha).toInt()
    private var textSize = 15
    private var textMargin = 13
    private var tipText = ""
    private var mTimer = Timer()

    private var loadPeriod: Long = 300

    private var showBackGround = true

    private var textWidth = 0f


    init {
        paintA.color = Color.WHITE
        paintB.color = Color.WHITE
        paintC.color = Color.WHITE
        paintA.alpha = alphaA
        paintB.alpha = alphaB
        paintC.alpha = alphaC
        paintC.textSize = DensityConverter.dp2px(textSize).toFloat()
        // Measured with the constructor argument before it is stored; paintC already carries the
        // text size, so this width matches what onDraw draws.
        textWidth = paintC.measureText(tipText)
        this.tipText = tipText
    }


    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (showBackGround) {
            canvas?.drawColor(Color.parseColor("#80000000"))
        }
        // Index 0 gives C the brightest paint, 1 gives it to A and 2 gives it to B, so the bright
        // dot steps A, B, C from left to right.
        when (timeIndex) {
            0 -> {
                canvas?.drawCircle(pointAX, pointY, circleRadius, paintA)
                canvas?.drawCircle(pointBX, pointY, circleRadius, paintB)
                canvas?.drawCircle(pointCX, pointY, circleRadius, paintC)
            }
            1 -> {
                canvas?.drawCircle(pointAX, pointY, circleRadius, paintC)
                canvas?.drawCircle(pointBX, pointY, circleRadius, paintA)
                canvas?.drawCircle(pointCX, pointY, circleRadius, paintB)
            }
            2 -> {
                canvas?.drawCircle(pointAX, pointY, circleRadius, paintB)
                canvas?.drawCircle(pointBX, pointY, circleRadius, paintC)
                canvas?.drawCircle(pointCX, pointY, circleRadius, paintA)
            }
        }
        if (tipText.isNotEmpty()) {
            // The text shares paintC, so it is drawn at full alpha in white.
            canvas?.drawText(tipText, drawTextX, drawTextY, paintC)
        }

    }

    fun setShowBackground(isShow: Boolean) {
        showBackGround = isShow
        invalidate()
    }

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        viewHeight = height
        viewWidth = width

        // The outer dots sit pointMargin to each side of the horizontal centre.
        pointAX = (viewWidth.div(2) - pointMargin).toFloat()
        pointBX = (viewWidth.div(2)).toFloat()
        pointCX = (viewWidth.div(2) + pointMargin).toFloat()
        pointY = (viewHeight.div(2)).toFloat()

        drawTextX = (viewWidth.minus(textWidth)).div(2)
        // The baseline lies dp2px(15 + 13), that is dp2px(28), below the vertical centre, so the
        // tip sits under the dots.
        drawTextY = (viewHeight.div(2) + DensityConverter.dp2px(textSize.plus(textMargin))).toFloat()

        super.onSizeChanged(w, h, oldw, oldh)
    }

    fun loop() {
        // The index wraps 0, 1, 2, 0. postInvalidate is used because loop runs on the Timer
        // thread, where invalidate must not be called.
        timeIndex++
        if (timeIndex == 3) {
            timeIndex = 0
        }
        postInvalidate()
    }

    /**
     * 设置循环间隔
     */
    fun setPeriod(period: Long) {
        // Only startLoad reads this value, so a new period takes effect on the next start after
        // stopLoading.
        loadPeriod = period
    }

    /**
     * 开始循环
     */
    fun startLoad() {
        if (!hasTimerStart) {
            // a cancelled Timer cannot be reused
            mTimer.cancel()
            mTimer = Timer()
            val task = object : TimerTask() {
                override fun run() {
                    loop()
                }
            }
            // The first tick always waits 300 ms, whatever loadPeriod is.
            mTimer.schedule(task, 300, loadPeriod)
            hasTimerStart = true
        }
    }

    /**
     * 停止循环
     */
    fun stopLoading() {
        if (hasTimerStart) {
            hasTimerStart = false
            mTimer.cancel()
        }
    }

    /**
     * 添加提示文字
     */
    fun setTip(tip: String) {
        tipText = tip
        textWidth = paintC.measureText(tipText)

        // Before the first size change, viewWidth and viewHeight are 0. These positions stay
        // off-centre until onSizeChanged recomputes them from the stored textWidth.
        drawTextX = (viewWidth - textWidth).div(2)
        drawTextY = (viewHeight.div(2) + DensityConverter.dp2px(textSize.plus(textMargin))).toFloat()
        invalidate()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if (hasTimerStart) {
            hasTimerStart = false
            mTimer.cancel()
        }

    }
}
