/*
 * Drives scale and size animations for an audio view, with each method building a fresh Android
 * ValueAnimator or AnimatorSet, storing it in its own field and starting it. Before a field gets a
 * new animator, the old one is passed to release(), and release() at the end hands every stored
 * animator to the same call. Scale animations write scaleX and scaleY straight onto the given
 * views, while withIn only reports integer widths and heights through callbacks. Each method calls
 * its end callback when its animation finishes.
 */
package lxtx.im.view.audioview

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.view.View
import vector.ext.ui.ViewUtils

class AudioAnimator {

    private var animatorOut: ValueAnimator? = null

    private var animatorIn: ValueAnimator? = null

    private var animatorInBefore: ValueAnimator? = null

    private var animatorInAfter: ValueAnimator? = null

    private var animatorOutIn: AnimatorSet? = null

    private var animatorExIn: AnimatorSet? = null

    private var animatorRecordWidth: ValueAnimator? = null

    private var animatorRecordHeight: ValueAnimator? = null

    /**
     * True while the animator from withEnlarge, withNarrow or the set from withEnlargeNarrow is
     * running; the set from withIn is not checked.
     */
    val isPlaying: Boolean
        get() {
            if (animatorOut?.isRunning == true) return true
            if (animatorIn?.isRunning == true) return true
            if (animatorOutIn?.isRunning == true) return true
            return false
        }

    /**
     * Grows the view from scale 0 to 1 over 280 ms, asking ViewUtils for a relayout on a frame
     * only when it reports one is needed.
     */
    fun withEnlarge(view: View, end: () -> Unit) {
        animatorIn?.let { it.release() }
        animatorIn = ValueAnimator.ofFloat(0.0f, 1.0f)
        animatorIn?.duration = 280L
        animatorIn?.addUpdateListener {
            // Falls back to full scale if the animated value is not a Float.
            val value = (it?.animatedValue as? Float) ?: 1.0f
            view.scaleX = value
            view.scaleY = value
            if (ViewUtils.needsRelayout(view)) {
                ViewUtils.relayout(view)
            }
        }
        animatorIn?.addEndListener { end() }?.start()
    }

    /**
     * Shrinks the view from scale 1 to 0 over NARROW_DURATION (200 ms).
     */
    fun withNarrow(view: View, end: () -> Unit) {
        animatorOut?.let { it.release() }
        animatorOut = ValueAnimator.ofFloat(1.0f, 0.0f)
        animatorOut?.duration = NARROW_DURATION
        animatorOut?.addUpdateListener {
            val value = (it?.animatedValue as? Float) ?: 1.0f
            view.scaleX = value
            view.scaleY = value
        }
        animatorOut?.addEndListener {
            end()
            // Scale is put back to 1 after end() runs, so the view is not left invisible for later
            // use.
            view.scaleX = 1.0f
            view.scaleY = 1.0f
        }?.start()
    }

    /**
     * Plays two steps in sequence: narrowView shrinks over 200 ms, then enlargeView grows over 280
     * ms, about 480 ms in all, and only narrowView has its scale reset at the end.
     */
    fun withEnlargeNarrow(enlargeView: View, narrowView: View, end: () -> Unit) {
        animatorInBefore?.let { it.release() }
        animatorInBefore = ValueAnimator.ofFloat(1.0f, 0.0f)
        animatorInBefore?.duration = NARROW_DURATION
        animatorInBefore?.addUpdateListener {
            val value = (it?.animatedValue as? Float) ?: 1.0f
            narrowView.scaleX = value
            narrowView.scaleY = value
        }
        animatorInAfter?.let { it.release() }
        animatorInAfter = ValueAnimator.ofFloat(0.0f, 1.0f)
        animatorInAfter?.duration = 280L
        animatorInAfter?.addUpdateListener {
            val value = (it?.animatedValue as? Float) ?: 1.0f
            enlargeView.scaleX = value
            enlargeView.scaleY = value
            if (ViewUtils.needsRelayout(enlargeView)) {
                ViewUtils.relayout(enlargeView)
            }
        }
        animatorOutIn?.let { it.release() }
        animatorOutIn = AnimatorSet()
        animatorOutIn?.playSequentially(animatorInBefore, animatorInAfter)
        animatorOutIn?.addEndListener {
            end()
            narrowView.scaleX = 1.0f
            narrowView.scaleY = 1.0f
        }?.start()

    }

    /**
     * Animates width and height together and passes each value to its callback. With start 0,
     * width runs 0 to length in 320 ms. Otherwise it uses three evenly spaced keyframes over 640
     * ms, so start=100 and length=300 reaches 100 near the 320 ms midpoint and 300 at the end.
     */
    fun withIn(start: Int, length: Int, height: Int, updateWidth: (Int) -> Unit, updateHeight: (Int) -> Unit, end: () -> Unit) {
        animatorRecordWidth?.let { it.release() }
        animatorRecordHeight?.let { it.release() }
        animatorExIn?.let { it.release() }
        animatorExIn = AnimatorSet()
        if (start == 0) {
            animatorRecordWidth = ValueAnimator.ofInt(0, length)
            animatorRecordWidth?.duration = 320L
        } else {
            animatorRecordWidth = ValueAnimator.ofInt(0, start, length)
            animatorRecordWidth?.duration = 640L
        }
        animatorRecordWidth?.addUpdateListener {
            updateWidth.invoke((it?.animatedValue as? Int) ?: 0)
        }
        animatorRecordHeight = ValueAnimator.ofInt(0, height)
        animatorRecordHeight?.duration = 320L
        animatorRecordHeight?.addUpdateListener {
            updateHeight.invoke((it?.animatedValue as? Int) ?: 0)
        }
        // Height always takes 320 ms, so when start is nonzero it finishes before the width.
        animatorExIn?.playTogether(animatorRecordHeight, animatorRecordWidth)
        animatorExIn?.addEndListener { end() }?.start()
    }

    fun releaseAll() = release()

    fun release() {
        release(animatorIn, animatorOut, animatorInAfter, animatorInBefore, animatorOutIn, animatorRecordWidth, animatorRecordHeight, animatorExIn)
    }

    /**
     * Entries that are null are skipped by the safe call.
     */
    private fun release(vararg animators: Animator?) {
        animators.forEach {
            if (it is ValueAnimator) {
                it.release()
            } else {
                it?.release()
            }
        }
    }

    companion object {
        const val ENLARGE_DURATION = 320L
        const val NARROW_DURATION = 200L
        const val IN_DURATION = 280L
    }

}
