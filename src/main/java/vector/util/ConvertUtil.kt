/*
 * Converts files, values and input streams into byte arrays or strings.
 */
package vector.util

import vector.ext.StreamUtils
import app.build.Logger
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStream

object ConvertUtil {

    fun fileToBytes(filePath: String): ByteArray? {
        var bytes: ByteArray? = null
        var fileInputStream: FileInputStream? = null
        var byteArrayOutputStream: ByteArrayOutputStream? = null
        // Any failure is logged and null is returned, while the finally block closes both streams
        // whether or not the copy succeeded.
        try {
            fileInputStream = FileInputStream(File(filePath))
            byteArrayOutputStream = ByteArrayOutputStream()
            fileInputStream.copyTo(byteArrayOutputStream)
            bytes = byteArrayOutputStream.toByteArray()
        } catch (e: Exception) {
            Logger.error(e)
        } finally {
            StreamUtils.close(fileInputStream)
            StreamUtils.close(byteArrayOutputStream)
        }
        return bytes
    }

    fun toString(any: Any): String {
        // Double and Int go through their Java wrapper toString, and every other type uses its own
        // toString.
        return when (any) {
            is Double -> java.lang.Double.toString(any)
            is Int -> Integer.toString(any)
            else -> any.toString()
        }
    }

    @Throws(IOException::class)
    fun toString(inputStream: InputStream): String {
        var byteStream: ByteArrayOutputStream? = ByteArrayOutputStream()
        inputStream.copyTo(byteStream!!)
        // Decodes the whole stream as UTF-8 and removes every newline, so "a\nb" yields "ab" while
        // carriage returns stay. The caller's stream is left open.
        return byteStream.toString("UTF-8").replace("\n", "")
    }
}
