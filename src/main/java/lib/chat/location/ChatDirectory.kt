/*
 * Gives the download folder path from ChatPaths, read again on every call.
 */
package lib.chat.location

import lib.chat.file.ChatPaths

object ChatDirectory {
    fun getDownloadDir(): String = ChatPaths.downloadDir()
}
