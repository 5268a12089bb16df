/*
 * Reads a stream to its end as UTF-8 text with every newline removed, and yields an empty string
 * if reading throws.
 */
package vector.ext

import app.build.Logger
import java.io.ByteArrayOutputStream
import java.io.InputStream

fun InputStream.string(): String = try {
    ByteArrayOutputStream().use {
        if (available() == 0) {
            copyTo(it)
            it.toByteArray().toString(Charsets.UTF_8).replace("\n", "")
        } else {
            // When bytes are already available, they are read first; copyTo then drains the rest.
            val buffer = ByteArray(available())
            val count = read(buffer)
            if (count > 0) it.write(buffer, 0, count)
            copyTo(it)
            it.toByteArray().toString(Charsets.UTF_8).replace("\n", "")
        }
    }
} catch (e: Throwable) {
    Logger.log(e)
    null
} ?: ""
