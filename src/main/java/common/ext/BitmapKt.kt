/*
 * A single top-level function that saves a PNG and then notifies the media scanner.
 */
package common.ext

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import java.io.File
import java.io.FileOutputStream

/**
 * Writes the bitmap as PNG to the path (folders are made, an old file is replaced) and, when a
 * context is given, asks the media scanner to add it to the gallery. True when it was written.
 */
fun saveBitmap(bitmap: Bitmap, path: String, context: Context? = null): Boolean {
    val file = File(path)
    file.parentFile?.mkdirs()
    // PNG is lossless, so the quality of 100 has no effect; use closes the stream even if compress
    // throws, and a failure to open the file propagates to the caller.
    val saved = FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    if (saved && context != null) {
        context.sendBroadcast(Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)))
    }
    return saved
}
