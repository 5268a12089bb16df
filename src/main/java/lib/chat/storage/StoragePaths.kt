/*
 * Download folder path, read from ChatPaths on each call.
 */
package lib.chat.storage

import lib.chat.file.ChatPaths

object StoragePaths {
    fun downloadDir(): String = ChatPaths.downloadDir()
}
