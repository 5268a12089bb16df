/*
 * A mutable holder; when it is applied, a null shaper, a null scale type or a placeholder of 0 is
 * skipped.
 */
package vector.network.image

import android.support.annotation.DrawableRes

/**
 * A reusable set of load options for NImageView.options; unset options leave the view's own.
 */
class ImageOptions {
    var shaper: Shaper? = null
    var scaleType: ScaleType? = null
    @DrawableRes
    var placeholder: Int = 0
}
