/*
 * Another dp-to-pixel entry point, making the same DensityConverter.dpToPx call as DimenHelper.
 */
package common.util

import vector.fit.DensityConverter

object DimenUtils {

    fun dp(dp: Int): Int = DensityConverter.dpToPx(dp)
}
