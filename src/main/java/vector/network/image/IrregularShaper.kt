package vector.network.image

import android.support.annotation.DrawableRes

/**
 * Crops the image to the shape of a mask drawable; without a mask (0) the image is cropped to a
 * circle.
 */
class IrregularShaper @JvmOverloads constructor(@DrawableRes private val mask: Int = 0) : Shaper {

    /**
     * The mask drawable id, 0 for none.
     */
    @DrawableRes
    fun ratio(): Int = mask
}
