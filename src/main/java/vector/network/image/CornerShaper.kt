/*
 * An open Shaper carrying one corner radius in pixels; the default is converted from dp at
 * construction, using the current density.
 */
package vector.network.image

import vector.fit.DensityConverter

/**
 * Rounded corners of the given radius in pixels; the default is 4dp.
 */
open class CornerShaper @JvmOverloads constructor(
        private val corner: Int = DensityConverter.dp(DEFAULT_CORNER_DP)
) : Shaper {

    fun corner(): Int = corner

    companion object {
        private const val DEFAULT_CORNER_DP = 4
    }
}
