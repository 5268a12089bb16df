/*
 * Helpers for the audio view: color strings become color ints through Color.parseColor, and
 * animators get an end-only callback and a release that drops their listeners.
 */
package lxtx.im.view.audioview

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Color

fun String.toColor(): Int = Color.parseColor(this)

fun parseHexColor(color: String): Int = color.toColor()

/**
 * Returns the same animator so calls can chain; only onAnimationEnd forwards to the block, and the
 * other three callbacks do nothing.
 */
fun Animator.addEndListener(block: (Animator?) -> Unit): Animator {
    addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {

        }

        override fun onAnimationEnd(animation: Animator) {
            block.invoke(animation)
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })
    return this
}

fun Animator.release() {
    removeAllListeners()
}

/**
 * A ValueAnimator-typed receiver resolves to this overload rather than the Animator one, so update
 * listeners are removed too.
 */
fun ValueAnimator.release() {
    removeAllListeners()
    removeAllUpdateListeners()
}
