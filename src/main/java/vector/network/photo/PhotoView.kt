/*
 * Reads an ImageView's on-screen rectangle, its drawable's intrinsic size and its scale type into
 * a new Info. thumbnailUrl is left null for the caller to set.
 */
package vector.network.photo

import android.widget.ImageView

object PhotoView {

    /**
     * The view's place on screen, its size, its drawable's size and its scale type.
     */
    fun getImageViewInfo(view: ImageView): Info {
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        return Info().apply {
            left = location[0]
            top = location[1]
            width = view.width
            height = view.height
            // A drawable with no intrinsic size, such as a color, reports -1. coerceAtLeast turns
            // that into 0, and a missing drawable also gives 0.
            imageWidth = view.drawable?.intrinsicWidth?.coerceAtLeast(0) ?: 0
            imageHeight = view.drawable?.intrinsicHeight?.coerceAtLeast(0) ?: 0
            scaleType = view.scaleType?.name
        }
    }

    fun getImageInfo(view: ImageView): Info = getImageViewInfo(view)
}
