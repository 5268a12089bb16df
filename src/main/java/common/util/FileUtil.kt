/*
 * File helper whose delete walks folders recursively and returns early when nothing exists at the
 * path.
 */
package common.util

import java.io.File

object FileUtil {

    /**
     * Deletes the file or folder at the path; true when nothing is left there.
     */
    fun deleteFile(path: String): Boolean {
        val file = File(path)
        return !file.exists() || file.deleteRecursively()
    }
}
