/*
 * Returns this bitmap, or a rotated copy, by the file's EXIF orientation.
 */
package lib.chat.ext

import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import java.io.IOException

/**
 * Turns a photo decoded from [path] upright, as the file's EXIF orientation says. A file with no
 * or unreadable orientation gives this bitmap unchanged.
 */
fun Bitmap.rotate(path: String): Bitmap {
    val degrees = try {
        when (ExifInterface(path).getAttributeInt(
            ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL
        )) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90f
            ExifInterface.ORIENTATION_ROTATE_180 -> 180f
            ExifInterface.ORIENTATION_ROTATE_270 -> 270f
            else -> 0f
        }
    } catch (e: IOException) {
        0f
    }
    if (degrees == 0f) return this
    val matrix = Matrix().apply { postRotate(degrees) }
    // The filter flag smooths pixels when rotating by a non-square matrix.
    val rotated = Bitmap.createBitmap(this, 0, 0, width, height, matrix, true)
    // The original is recycled only when a new bitmap was made, so the caller must use the
    // returned bitmap from then on.
    if (rotated != this) recycle()
    return rotated
}
