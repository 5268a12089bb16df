package vector.network.image

import vector.fit.DensityConverter

/**
 * Rounded corners with the radius given in dp.
 */
class RoundCorners(radiusDp: Int) : CornerShaper(DensityConverter.dp(radiusDp))
