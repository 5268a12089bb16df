/*
 * Answers the download folder path, read from ChatPaths again on every call.
 */
package lib.chat.file

object PathManager {
    fun downloadDir(): String = ChatPaths.downloadDir()
}
