/*
 * Exposes the app's cache, photo and base folders by handing each one to ChatPaths; the object
 * serves as its own instance for Java callers.
 */
package lib.chat.location

import lib.chat.file.ChatPaths
import java.io.File

object ChatStorage {
    /**
     * JvmName keeps the Java getter off getInstance; it returns this same object.
     */
    @get:JvmName("instanceValue")
    val instance: ChatStorage
        get() = this

    /**
     * Each read builds the File again from ChatPaths; Java calls the getter as cacheDir().
     */
    @get:JvmName("cacheDir")
    val cacheDir: File
        get() = ChatPaths.CACHE_DIR.file().also { ChatPaths.CACHE_DIR.path() }

    fun photoDirPath(): String = ChatPaths.photoDir()

    /** The base folder, ending with a separator. */
    fun getStorageDirectory(): String = ChatPaths.baseDir
}
