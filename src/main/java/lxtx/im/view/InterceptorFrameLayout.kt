/*
 * Lets this layout slide vertically by its own translationY between topPos, midPos and bottomPos,
 * taking drags away from its children whenever canScrollVertically(-1) reports they cannot scroll
 * further up. dispatchTouchEvent decides when to take over events and passes them to onTouchEvent,
 * which moves translationY by the finger delta, adds it to totalOffset and reports through
 * onOffset and onBreakPointThrough. On release, the sign and size of totalOffset against
 * SNAP_THRESHOLD pick a snap position, which smoothOffset animates. The auto-move methods reset
 * totalOffset, hasMove and interceptMode, so each drag is measured from the last snap.
 */
package lxtx.im.view

import android.content.Context
import android.graphics.Canvas
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout
import io.reactivex.disposables.Disposable
import lxtx.im.util.DelayUtils

class InterceptorFrameLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0)
    : FrameLayout(context, attrs, defStyleAttr) {

    companion object {
        const val STATE_IDLE = 0
        const val STATE_DRAGGING = 1
        const val STATE_TOP = 0
        const val STATE_BOTTOM = 1
        const val STATE_MIDDLE = -1
        const val SNAP_THRESHOLD = 150
    }

    /**
     * translationY values used as snap targets; onTouchEvent clamps the translation so it never
     * goes above topPos.
     */
    var topPos = 0f
    var midPos = 0f
    var bottomPos = 0f
    private var downY = 0f
    private var lastY = 0f
    /**
     * Sum of offsets applied since the last snap; negative means the layout moved up.
     */
    private var totalOffset = 0f
    private var hasMove = false
    /**
     * Holds STATE_TOP or STATE_BOTTOM; onTouchEvent only checks for STATE_TOP.
     */
    private var interceptMode = 0
    private var offsetTask: Disposable? = null


    private val transY get() = this.translationY
    private val curTop get() = this.translationY

    var canScrollVertically: ((direct: Int) -> Boolean)? = null
    var onBreakPointThrough: ((direct: Int) -> Unit)? = null
    var onOffset: ((offset: Int) -> Unit)? = null

    fun autoMoveToTop() {
        smoothOffset(topPos.toInt())
        // autoMoveToTop reports STATE_BOTTOM, while autoMoveToBottom reports STATE_TOP.
        onBreakPointThrough?.invoke(STATE_BOTTOM)
        totalOffset = 0f
        interceptMode = STATE_BOTTOM
        hasMove = false
    }

    fun autoMoveToMiddle() {
        smoothOffset(midPos.toInt())
        onBreakPointThrough?.invoke(STATE_MIDDLE)
        totalOffset = 0f
        interceptMode = STATE_TOP
        hasMove = false
    }

    private fun autoMoveToBottom() {
        smoothOffset(bottomPos.toInt())
        onBreakPointThrough?.invoke(STATE_TOP)
        totalOffset = 0f
        interceptMode = STATE_TOP
        hasMove = false
    }

    fun cancel() {
        autoMoveToMiddle()
    }

    override fun dispatchTouchEvent(event: MotionEvent?): Boolean {
        when {
            event?.action == MotionEvent.ACTION_DOWN -> {
                downY = event.y
                lastY = event.y
            }
            // Snap choice on release, for example: totalOffset -200 goes to top; +100 while below
            // midPos goes to bottom (above 75); +200 otherwise goes to middle; -50 after a move
            // goes to middle. The first matching branch wins, so the order matters.
            event?.action == MotionEvent.ACTION_UP -> {
                if(canScrollVertically?.invoke(-1) == false) {
                    when {
                        totalOffset < -SNAP_THRESHOLD -> {
                            autoMoveToTop()
                            return true
                        }
                        totalOffset > 0 && transY > midPos -> {
                            if (totalOffset > SNAP_THRESHOLD / 2) {
                                autoMoveToBottom()
                            } else {
                                autoMoveToMiddle()
                            }
                        }
                        totalOffset > SNAP_THRESHOLD -> {
                            autoMoveToMiddle()
                            return true
                        }
                        totalOffset in -SNAP_THRESHOLD..0 -> {
                            if (hasMove) {
                                autoMoveToMiddle()
                                return true
                            }
                        }
                        totalOffset in 0..SNAP_THRESHOLD -> {
                            if(transY - topPos < SNAP_THRESHOLD){
                                autoMoveToTop()
                                return true
                            }
                        }
                    }
                }
                // A NaN downY makes the 10px check below false until the next ACTION_DOWN, so
                // stray moves after release are not taken over.
                downY = Float.NaN
            }
            // Reached for moves: once a drag has started, or the finger has left the down point by
            // more than 10px.
            hasMove || !hasMove && Math.abs((event?.y ?: 0f) - downY) > 10 -> {
                if(topPos < transY && canScrollVertically?.invoke(-1) == false) {
                    onTouchEvent(event)
                    interceptMode = STATE_TOP
                    return true
                }
                if (canScrollVertically?.invoke(-1) == false) {
                    // A downward drag while the child is at its top is taken over, even when the
                    // layout sits at topPos.
                    if((event?.y ?: 0f) > downY) {
                        interceptMode = STATE_BOTTOM
                        onTouchEvent(event)
                        return true
                    }
                }
            }
        }
        return super.dispatchTouchEvent(event)
    }

    override fun drawChild(canvas: Canvas?, child: View?, drawingTime: Long): Boolean {
        return super.drawChild(canvas, child, drawingTime)
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        // In this mode, once the layout is at topPos it stops moving; dispatchTouchEvent still
        // returns true.
        if (interceptMode == STATE_TOP && topPos >= transY) {
            return false
        }

        when {
            event?.action == MotionEvent.ACTION_DOWN -> {
                lastY = event.y
            }
            event?.action == MotionEvent.ACTION_MOVE -> {
                // event.y is relative to this translated view, so its difference from the down
                // point already excludes the translation applied so far, and each move adds only
                // the remaining gap.
                var offset = (event.y - lastY).toInt()
                // Clamp: with transY 20, topPos 0 and offset -50, offset becomes -20.
                if (transY + offset < topPos) {
                    onBreakPointThrough?.invoke(STATE_BOTTOM)
                    offset = (topPos - transY).toInt()
                }
                totalOffset += offset
                onOffset?.invoke(offset)
                hasMove = true
                when {
                    totalOffset >= SNAP_THRESHOLD && curTop < midPos -> {
                        onBreakPointThrough?.invoke(STATE_MIDDLE)
                    }
                    totalOffset in -SNAP_THRESHOLD..0 && curTop > midPos - SNAP_THRESHOLD -> {
                        onBreakPointThrough?.invoke(STATE_MIDDLE)
                    }
                    totalOffset <= -SNAP_THRESHOLD && curTop < midPos - SNAP_THRESHOLD -> {
                        onBreakPointThrough?.invoke(STATE_BOTTOM)
                    }
                    totalOffset > -SNAP_THRESHOLD && curTop < topPos + SNAP_THRESHOLD -> {
                        onBreakPointThrough?.invoke(STATE_BOTTOM)
                    }
                }
                translationY = transY + offset
                return true
            }
        }

        return super.onTouchEvent(event)
    }

    // Every 5 ms moves translationY toward the target by at most 40px, stopping once it is reached.
    private fun smoothOffset(target: Int) {
        var moved = 0f
        // Disposing any running animation keeps two intervals from moving translationY at once.
        offsetTask?.dispose()
        offsetTask = DelayUtils.interval(5) {
            val offset: Float
            if(target > translationY) {
                offset = (target - translationY).let {
                    if (it > 40f) 40f else it
                }
                moved += offset
            }else{
                offset = (target - translationY).let {
                    if (it < -40f) -40f else it
                }
                moved += offset
            }
            // From translationY 100 to target 0, the steps are -40, -40 and -20, then 0, which
            // disposes the task.
            if(offset == 0f){
                offsetTask?.dispose()
            }else{
                onOffset?.invoke(offset.toInt())
                translationY += offset
            }
        }
    }

}
