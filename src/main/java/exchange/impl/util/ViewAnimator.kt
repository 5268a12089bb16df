/*
 * Collects a view, a property, a start, an end and a duration through chained calls, and build
 * then makes the ObjectAnimator; nothing moves until the caller starts that animator.
 */
package exchange.impl.util

import android.animation.ObjectAnimator
import android.view.View

/**
 * Builds one property animation of a view: of(view).translationY().from(a).to(b).duration(ms).
 * A missing from is the view's current value, a missing to is 0.
 */
class ViewAnimator private constructor(private val view: View) {

    private var property: android.util.Property<View, Float> = View.TRANSLATION_Y
    private var from: Float? = null
    private var to: Float? = null
    private var duration = 300L

    fun translationY(): ViewAnimator = apply { property = View.TRANSLATION_Y }

    fun from(value: Float): ViewAnimator = apply { from = value }

    fun to(value: Float): ViewAnimator = apply { to = value }

    fun duration(ms: Long): ViewAnimator = apply { duration = ms }

    /**
     * property.get(view) reads the value when build runs, not when the animation starts; e.g. a
     * view at translationY 40 built with to(100f) moves from 40 to 100 over the default 300 ms.
     */
    fun build(): ObjectAnimator =
        ObjectAnimator.ofFloat(view, property, from ?: property.get(view), to ?: 0f).setDuration(duration)

    companion object {
        fun of(view: View): ViewAnimator = ViewAnimator(view)
    }
}
