/*
 * Turns a path string into a File, so an empty or space-only path gives null.
 */
package vector.util

import java.io.File

object FileUtils {

    /**
     * Null for a null or blank path.
     */
    fun getFileByPath(path: String?): File? = if (path.isNullOrBlank()) null else File(path)
}
