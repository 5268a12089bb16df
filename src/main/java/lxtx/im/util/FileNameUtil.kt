package lxtx.im.util

import app.im.util.SnowflakeIdWorker

/**
 * Helpers for file names.
 */
object FileNameUtil {

    /**
     * The extension of the file at path, without the dot, e.g. "jpg" for "/a/b/photo.jpg"; empty
     * when the name has none.
     */
    fun fromPath(path: String): String {
        val name = path.substringAfterLast('/')
        val dot = name.lastIndexOf('.')
        return if (dot < 0 || dot == name.length - 1) "" else name.substring(dot + 1)
    }

    /** A new unique id, e.g. for a forwarded chat record. */
    fun generateId(): String = SnowflakeIdWorker.generateId()
}
