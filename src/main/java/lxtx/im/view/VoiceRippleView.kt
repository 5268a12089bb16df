/*
 * Draws a filled circle behind its first child, a VoiceRecordButton, whose radius moves toward a
 * target set from a volume level. initView must run first to link that child. startRipple resets
 * the radius and starts a 16 ms loop that steps it by speed. setTargetLevel sets a new target and
 * speed, and stop or detaching the view ends the loop.
 */
package lxtx.im.view

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import vector.util.ResHelper
import common.dimen.DimenHelper
import io.reactivex.disposables.Disposable
import lxtx.im.app.R
import lxtx.im.util.DelayUtils

class VoiceRippleView @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {
    private var rippleTask: Disposable? = null
    private var radius: Float = 0f
    private var targetRadius: Float = 0f
    private var speed: Float = 0f
    private var minRadius: Float = 0f
    private var recordButton: VoiceRecordButton? = null
    private var startTime: Long = 0
    private var endTime: Long = 0
    private val paint by lazy {
        Paint().let {
            it.color = ResHelper.ColorHelper.getColor(R.color.color_26ff2a00)
            it.style = Paint.Style.FILL
            it.isAntiAlias = true
            it
        }
    }
    private var levelSpan = 10f
    private var levelCount = 7

    private var takeVolumeInterval = 160L
    private var buttonSize = DimenHelper.instance.dpToPx(24)

    fun clearFile() {
        recordButton?.clearFile()
    }

    fun stop() {
        rippleTask?.dispose()
        radius = 0f
        invalidate()
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Drawn before super.dispatchDraw so the circle sits beneath the child views.
        canvas.drawCircle(width / 2f, height / 2f, radius, paint)
        super.dispatchDraw(canvas)
    }

    override fun onDetachedFromWindow() {
        rippleTask?.dispose()
        super.onDetachedFromWindow()
    }

    fun setTakeVolumeInterval(interval: Long) {
        recordButton?.setTakeVolumeInterval(interval)
    }

    fun setTargetLevel(level: Int) {
        targetRadius = minRadius + level * levelSpan
        // takeVolumeInterval / 16 is Long division, 160 / 16 = 10 ticks, so the gap is covered in
        // about one volume interval. With minRadius 50, level 3 and span 10, the target is 80, and
        // from radius 50 the speed is 3 per tick.
        speed = (targetRadius - radius) / (takeVolumeInterval / 16)
    }

    fun setLevelCountAndSpan(count: Int, span: Float) {
        recordButton?.setLevelCount(count)
        levelCount = count
        levelSpan = span
        radius = width / 2f - levelSpan * levelCount
    }

    fun initView() {
        // Returns null if the first child is not a VoiceRecordButton, which makes every forwarding
        // call a no-op.
        recordButton = getChildAt(0) as? VoiceRecordButton
        recordButton?.rippleView = this
        setLayerType(View.LAYER_TYPE_SOFTWARE, null)
    }

    fun startRipple() {
        // Disposes any earlier loop so only one interval task ever moves the radius.
        stop()
        // The smallest circle is buttonSize (24 dp in pixels) inside the view's half-width.
        minRadius = width / 2f - buttonSize
        radius = minRadius
        // Every 16 ms, step the radius toward the target and redraw
        rippleTask = DelayUtils.interval(16) {
            if (radius != targetRadius) {
                radius += speed
                invalidate()
            }
        }
    }

    fun setOnRecordCompletedListener(onGroupChat: Boolean, onRecordCompletedListener: VoiceRecordButton.OnRecordListener) {
        recordButton?.configureCompletion(onGroupChat, onRecordCompletedListener)
    }
}
