/*
 * Renders a drawable at its intrinsic size into a new bitmap.
 */
package vector.ext

import android.graphics.Bitmap
import android.graphics.PixelFormat
import android.graphics.drawable.Drawable

fun Drawable.toBitmap(): Bitmap {
    val width = intrinsicWidth
    val height = intrinsicHeight
    setBounds(0, 0, width, height)
    // Opaque drawables get RGB_565, which stores no alpha; all others get ARGB_8888.
    return Bitmap.createBitmap(width, height, if (opacity != PixelFormat.OPAQUE) Bitmap.Config.ARGB_8888 else Bitmap.Config.RGB_565).drawTo { draw(it) }
}
