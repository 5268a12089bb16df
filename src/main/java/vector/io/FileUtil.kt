/*
 * A file helper singleton; delete treats a missing path as already done and removes folders
 * recursively.
 */
package vector.io

import java.io.File

object FileUtil {

    /**
     * Deletes a file, or a folder with everything in it; true when nothing is left at the path.
     */
    fun delete(file: File?): Boolean {
        if (file == null || !file.exists()) return true
        return file.deleteRecursively()
    }
}
