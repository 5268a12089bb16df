/*
 * One shared holder whose cachePath reads the cache folder from ChatPaths on each call.
 */
package lib.chat.location

import lib.chat.file.ChatPaths

class StorageLocation private constructor() {

    fun cachePath(): String = ChatPaths.cacheDir()

    companion object {
        val instance = StorageLocation()
    }
}
