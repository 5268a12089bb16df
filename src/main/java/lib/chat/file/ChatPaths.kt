/*
 * Gives folder paths for the app's files. The base folder is looked up again each time, and each
 * named folder is made when its path is asked for.
 */
package lib.chat.file

import vector.AppGlobals
import java.io.File

/**
 * The app's folders for files it makes or downloads. Each path ends with a separator, so a file
 * name can be appended directly, and the folder is made on first use.
 */
object ChatPaths {

    /**
     * The external files folder while storage is mounted, else the internal files folder.
     */
    val baseDir: String
        get() {
            val context = AppGlobals.getAppContext()
            // getExternalFilesDir gives null when external storage is unavailable; the internal
            // folder is used then.
            val root = context.getExternalFilesDir(null) ?: context.filesDir
            return ensure(root)
        }

    /**
     * Nothing is created here; the folders appear only on path().
     */
    val PHOTO_DIR = ChatDir("photo")
    val IMAGE_DIR = ChatDir("image")
    val DOWNLOAD_DIR = ChatDir("download")
    val VOICE_DIR = ChatDir("voice")
    val CACHE_DIR = ChatDir("cache")

    fun photoDir(): String = PHOTO_DIR.path()

    fun imageDir(): String = IMAGE_DIR.path()

    fun downloadDir(): String = DOWNLOAD_DIR.path()

    fun voiceDir(): String = VOICE_DIR.path()

    fun cacheDir(): String = CACHE_DIR.path()

    internal fun ensure(dir: File): String {
        if (!dir.exists()) {
            dir.mkdirs()
        }
        // For example, the photo folder comes back as the base folder plus "photo" plus a
        // separator.
        return dir.path + File.separator
    }
}

/**
 * A named folder under [ChatPaths.baseDir].
 */
class ChatDir(private val name: String) {

    fun path(): String = ChatPaths.ensure(file())

    /**
     * Only builds the File, without making it; path() creates it.
     */
    fun file(): File = File(ChatPaths.baseDir, name)
}
