package lxtx.im.util

/**
 * File name helpers for previews.
 */
object FilePathHelper {

    /** The extension of path without the dot, lower case ("" when there is none), as TbsReaderView.preOpen wants it. */
    fun getFileType(path: String): String {
        val name = path.substringAfterLast('/')
        return if (name.contains('.')) name.substringAfterLast('.').lowercase() else ""
    }
}
