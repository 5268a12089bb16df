/*
 * Gives the converters the app's download folder by asking ChatPaths for it.
 */
package lib.chat.file

/**
 * The download folder as the converters name it; see [ChatPaths].
 */
object FilePaths {
    fun downloadDir(): String = ChatPaths.downloadDir()
}
