/*
 * Reports a finished download's folder, file name and size, with other names for the same values
 * that callers use.
 */
package lib.chat.net

import java.io.File

/**
 * A finished download as CommonConverter reports it: the file [fileName] in the folder [dir].
 */
class DownloadResult {
    var size: Long = 0L
    var dir: String? = null
    var fileName: String? = null

    /**
     * savePath and dirPath both give the folder, not the file; path gives the file.
     */
    val savePath: String? get() = dir
    val dirPath: String? get() = dir
    val name: String? get() = fileName

    /**
     * Full path of the file, or null while the folder is unknown.
     */
    val path: String?
        get() = dir?.let { File(it, fileName.orEmpty()).path }
}
