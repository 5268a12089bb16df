/*
 * Checks a path and, as a side effect, creates it as a folder when it is missing. A missing path
 * meant for a file ends up as an empty folder.
 */
package vector.util

import java.io.File

object FileUtil {

    /**
     * True when the path exists; a missing path is created as a folder first (with its parents),
     * so false means it could not be made.
     */
    fun isExist(path: String): Boolean = isExist(File(path))

    fun isExist(file: File): Boolean = file.exists() || file.mkdirs()
}
