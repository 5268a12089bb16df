/*
 * Saves picture bytes on a fresh background thread and reports back through a main-looper Handler,
 * so either callback may touch views.
 */
package com.im.camera

import android.os.Handler
import android.os.Looper
import java.io.File

/** Writes a taken picture's JPEG bytes to a new file off the main thread. */
object PictureFileHelper {

    /** Calls onSaved with the file path, or onFailed, on the main thread. */
    fun save(data: ByteArray, onSaved: (String) -> Unit, onFailed: () -> Unit) {
        val main = Handler(Looper.getMainLooper())
        Thread {
            // The name is the current time in milliseconds, e.g. 1500000000000.jpg, joined
            // straight onto the directory path.
            val file = File(CameraFileConfig.pictureDirectory() + System.currentTimeMillis() + ".jpg")
            val ok = try {
                file.writeBytes(data)
                true
            } catch (e: Exception) {
                false
            }
            main.post { if (ok) onSaved(file.absolutePath) else onFailed() }
        }.start()
    }
}
