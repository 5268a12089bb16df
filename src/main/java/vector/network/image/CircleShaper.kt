/*
 * An immutable Shaper holding circle border settings, which the image loader reads through
 * borderWidth() and borderColor(); a color of 0 is transparent.
 */
package vector.network.image

import android.support.annotation.ColorInt

/**
 * Circle crop with an optional border ring; borderWidth is in pixels, 0 for none.
 */
class CircleShaper @JvmOverloads constructor(
        private val borderWidth: Int = 0,
        @ColorInt private val borderColor: Int = 0
) : Shaper {

    fun borderWidth(): Int = borderWidth

    @ColorInt
    fun borderColor(): Int = borderColor
}
