/*
 * Download folder path as a property, read from ChatPaths on each access.
 */
package lib.chat.storage

import lib.chat.file.ChatPaths

object FileStore {
    val downloadDir: String
        get() = ChatPaths.downloadDir()
}
