/*
 * Bitmap helpers for writing images to disk and for reading and applying rotation. Saving to the
 * album reuses saveToFile on a file under the public DCIM directory, then broadcasts a media-scan
 * intent so the gallery can list it. readPictureDegree turns a file's EXIF orientation into an
 * angle that rotateBitmap can apply.
 */
package lxtx.im.extensions

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import vector.appContext
import java.io.BufferedOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

fun Bitmap.saveToFile(
    file: File,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 80
): Boolean {
    val out = BufferedOutputStream(FileOutputStream(file))
    // The result of compress is returned only after the buffered stream is flushed and closed, so
    // the file is complete once true comes back.
    return compress(format, quality, out).also {
        out.flush()
        out.close()
    }
}

fun Bitmap.saveToAlbum(
    name: String,
    format: Bitmap.CompressFormat = Bitmap.CompressFormat.PNG,
    quality: Int = 80
): Boolean {
    val imageFile = File(albumFile, name)
    return saveToFile(imageFile, format, quality).also {
        // The media scanner is notified only when compression succeeded.
        if (it) {
            val uri = Uri.fromFile(imageFile)
            appContext.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri))
        }
    }
}

// 读取图片的旋转角度
fun Bitmap.readPictureDegree(path: String): Int {
    var degree = 0
    try {
        val exifInterface = ExifInterface(path)
        val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        // Only the three plain rotation tags map to angles; any other orientation value, including
        // mirrored ones, gives 0, as does an IOException while opening the file.
        degree = when (orientation) {
            ExifInterface.ORIENTATION_ROTATE_90 -> 90
            ExifInterface.ORIENTATION_ROTATE_180 -> 180
            ExifInterface.ORIENTATION_ROTATE_270 -> 270
            else -> 0
        }
    } catch (e: IOException) {
        e.printStackTrace()
    }
    return degree
}

fun Bitmap.rotateBitmap(bitmap: Bitmap?, rotate: Int): Bitmap? {
    return if (bitmap == null) {
        null
    } else {
        // 旋转图片
        val w = bitmap.width
        val h = bitmap.height
        val newBitmap: Bitmap
        val m = Matrix()
        m.postRotate(rotate.toFloat())
        // The matrix rotates around the origin and createBitmap sizes the result to the rotated
        // bounds, so turning a 100x50 bitmap by 90 gives 50x100; filter true smooths the resampled
        // pixels.
        newBitmap = Bitmap.createBitmap(bitmap, 0, 0, w, h, m, true)
        newBitmap
    }
}

private val albumFile: File get() {
    return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM)
}
