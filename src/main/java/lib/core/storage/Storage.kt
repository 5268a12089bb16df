/*
 * Asks ChatPaths for the voice folder on every call, keeping nothing.
 */
package lib.core.storage

import lib.chat.file.ChatPaths

/**
 * The app folders for recorded media; see [ChatPaths].
 */
object Storage {
    fun voiceDir(): String = ChatPaths.voiceDir()
}
