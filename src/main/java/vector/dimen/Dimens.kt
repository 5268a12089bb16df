/*
 * Converts dp to pixels through DensityConverter.dpToPx.
 */
package vector.dimen

import vector.fit.DensityConverter

object Dimens {

    fun toPx(dp: Int): Int = DensityConverter.dpToPx(dp)
}
