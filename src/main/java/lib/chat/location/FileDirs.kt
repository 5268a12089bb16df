/*
 * Names the photo folder, the folder for images the app makes, and the download folder, all taken
 * from ChatPaths.
 */
package lib.chat.location

import lib.chat.file.ChatDir
import lib.chat.file.ChatPaths

/**
 * The app folders under the names the media code uses; see [ChatPaths].
 */
object FileDirs {
    /**
     * This is the very ChatDir object that ChatPaths holds.
     */
    val PHOTO: ChatDir = ChatPaths.PHOTO_DIR

    /** The folder for images the app makes itself (thumbnails, compressed pictures). */
    fun dir(): String = ChatPaths.imageDir()

    /**
     * Read again from ChatPaths on each call.
     */
    fun downloadDir(): String = ChatPaths.downloadDir()
}
