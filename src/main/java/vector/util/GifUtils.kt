/*
 * Copies a gif between paths with Kotlin's File.copyTo.
 */
package vector.util

import java.io.File
import java.io.IOException

object GifUtils {

    /**
     * Copies the gif file byte for byte (so its frames survive), creating the target's folder;
     * false when the source is missing or the copy fails.
     */
    fun copy(sourcePath: String, targetPath: String): Boolean {
        val source = File(sourcePath)
        if (!source.exists()) return false
        return try {
            // overwrite = true replaces a file already at targetPath. Without it, copyTo would
            // throw FileAlreadyExistsException, which as an IOException would give false.
            source.copyTo(File(targetPath), overwrite = true)
            true
        } catch (e: IOException) {
            false
        }
    }
}
