/*
 * Base class for caches that resolves one root directory, choosing the external cache when storage
 * is available, else the internal cache, else a default, and joins subdirectory names onto it.
 */
package vector.util

import vector.AppGlobals
import java.io.File

abstract class CachingEx {

    // Prefer the external cache when available; fall back when the platform returns no directory.
    private val basePath: String by lazy {
        (if (DeviceInfo2.isExternalStorageAvailable()) {
            AppGlobals.getAppContext().externalCacheDir
        } else {
            AppGlobals.getAppContext().cacheDir
        } ?: DeviceInfo2.getDefaultCacheDir()).path
    }

    protected fun makeDir(dir: String): String? {
        val fullPath = basePath + dir
        // Returns null when the existence check on the joined path fails.
        return if (!ensureFileExist(fullPath)) {
            return null
        } else {
            fullPath
        }
    }

    protected fun ensureFileExist(filePath: String): Boolean {
        return FileUtil.isExist(filePath)
    }

    protected fun ensureFileExist(file: File): Boolean {
        return FileUtil.isExist(file)
    }

    companion object {
        private const val NO_MEDIA_NAME = ".nomedia"
    }

    /**
     * Runs during construction, so the lazy basePath is resolved on this first call.
     */
    init {
        makeDir(NO_MEDIA_NAME)
    }
}
