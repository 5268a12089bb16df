/*
 * An abstract base for Glide bitmap transformations that gives subclasses an ARGB_8888 bitmap to
 * work on, taken from the pool when a copy is needed.
 */
package vector.network.image.glide.transform

import android.graphics.Bitmap
import android.graphics.Canvas
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation

abstract class BaseBitmapTransformation : BitmapTransformation() {

    /**
     * The source itself when it is already ARGB_8888, otherwise an ARGB_8888 copy taken from the
     * pool; a copy that differs from the source is the caller's to put back.
     */
    protected fun getNewBitmap(pool: BitmapPool, toTransform: Bitmap): Bitmap {
        // No copy is made when the config already matches, so callers must compare the result with
        // the source before returning either to the pool.
        if (toTransform.config == Bitmap.Config.ARGB_8888) {
            return toTransform
        }
        // The copy has the source's width and height, so drawing the source at the origin fills it
        // exactly.
        val copy = pool.get(toTransform.width, toTransform.height, Bitmap.Config.ARGB_8888)
        // A null paint draws the pixels without filtering or alpha changes.
        Canvas(copy).drawBitmap(toTransform, 0f, 0f, null)
        return copy
    }
}
