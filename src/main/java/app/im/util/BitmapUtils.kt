/*
 * Writes bitmaps and video frames to files under FileDirs.dir() and returns where they went.
 * compressSNSImage picks a random file name, saves through compress and saveToFile, and returns
 * the size and name in a map; getVideoThumbnail saves a video frame under a time-based name.
 */
package app.im.util

import android.graphics.Bitmap
import android.media.MediaMetadataRetriever
import lxtx.im.extensions.saveToFile as saveFrameToFile
import lib.chat.location.FileDirs
import java.io.File
import java.io.FileOutputStream
import java.io.IOException

object BitmapUtils {

    /**
     * The original and thumbnail entries share one width, height and name, so a 640×480 bitmap
     * gives ow=tw=640, oh=th=480 and image=thumbnail=the generated .jpg name.
     */
    fun compressSNSImage(bitmap: Bitmap): MutableMap<String, String> {
        val nameSuffix = UUIDEx.random()
        val fn = "$nameSuffix.jpg"
        val compress = compress(bitmap, File(FileDirs.dir(), fn))
        val map = mutableMapOf<String, String>()
        map["ow"] = compress.width.toString()
        map["oh"] = compress.height.toString()
        map["image"] = fn
        map["tw"] = compress.width.toString()
        map["th"] = compress.height.toString()
        map["thumbnail"] = fn
        return map
    }

    fun compress(bitmap: Bitmap, file: File): Bitmap {
        saveToFile(bitmap, file)
        return bitmap
    }

    fun resize(image: Bitmap): Array<Int> {
        return arrayOf(image.width, image.height)
    }

    /**
     * IOExceptions are printed and swallowed, so callers get no failure signal; finally closes the
     * stream only if it was opened.
     */
    private fun saveToFile(bitmap: Bitmap, file: File) {
        var os: FileOutputStream? = null
        try {
            creatFileQuietly(file)
            os = FileOutputStream(file)
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, os)
            os.flush()
        } catch (e: IOException) {
            e.printStackTrace()
        } finally {
            os?.close()
        }
    }

    fun creatFileQuietly(file: File) {
        if (!file.exists()) {
            try {
                file.createNewFile()
            } catch (e: IOException) {
                e.printStackTrace()
            }

        }
    }

    fun getVideoThumbnail(videoPath: String): String {
        val media = MediaMetadataRetriever()
        media.setDataSource(videoPath)
        // The name is the current time in milliseconds, so two calls in the same millisecond write
        // the same file.
        val name = FileDirs.dir() + System.currentTimeMillis() + ".jpg"
        val file = File(name)
        if (!file.exists()) {
            file.createNewFile()
        }
        val frameAtTime = media.frameAtTime
        saveFrameToFile(frameAtTime, file)
        return name
    }

}
