/*
 * Returns a file name's extension, without the dot, and never null.
 */
package app.im.util

object FileUtil {

    /** The text after the last dot of the name, e.g. "pdf" for "a.b.pdf"; "" when there is none. */
    fun getFileSuffix(fileName: String?): String {
        val name = fileName ?: return ""
        val dot = name.lastIndexOf('.')
        // A trailing dot gives "", as in "a."; a leading dot still counts, so ".bashrc" gives
        // "bashrc".
        return if (dot < 0 || dot == name.length - 1) "" else name.substring(dot + 1)
    }
}
