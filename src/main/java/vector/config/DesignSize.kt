/*
 * Mutable global values: the getters read the current fields, so an assignment changes every
 * result read after it.
 */
package vector.config

/**
 * Size of the design drafts that DpFitter scales against: the long side, the short side, and the
 * density the draft was drawn at (1080 px wide at 3x is 360 dp).
 */
object DesignSize {

    var width: Int = 1920
    var height: Int = 1080
    var density: Float = 3f

    fun designWidth(): Int = width

    fun designHeight(): Int = height

    fun designDensity(): Float = density
}
