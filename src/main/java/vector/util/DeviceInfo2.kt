/*
 * Collects small device lookups in one object, each going through the app context from AppGlobals.
 * The only state is a cached ClipboardManager. initClipboard fills it, and clipboardText fills it
 * on first use if initClipboard was never called. DeviceInfo is an alias for the same object.
 */
package vector.util

import android.content.ClipboardManager
import android.content.Context
import android.net.ConnectivityManager
import android.os.Build
import android.os.Environment
import vector.AppGlobals
import java.io.File

/**
 * Device, network, storage and clipboard facts, read through the application context.
 */
object DeviceInfo2 {

    /**
     * A getter, so each use asks AppGlobals again instead of keeping a context.
     */
    private val context: Context
        get() = AppGlobals.getAppContext()

    private var clipboard: ClipboardManager? = null

    fun sdkInt(): Int = Build.VERSION.SDK_INT

    fun manufacturer(): String = Build.MANUFACTURER

    fun getManufacturer(): String = manufacturer()

    /**
     * True when there is an active network that is connected (needs ACCESS_NETWORK_STATE).
     */
    @Suppress("DEPRECATION")
    fun isNetworkConnected(): Boolean {
        // activeNetworkInfo is null when no network is active, and that case gives false.
        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager?
        return cm?.activeNetworkInfo?.isConnected == true
    }

    fun isNetworkAvailable(): Boolean = isNetworkConnected()

    /**
     * Only MEDIA_MOUNTED counts, so storage mounted read-only reports false.
     */
    fun isExternalStorageAvailable(): Boolean =
            Environment.MEDIA_MOUNTED == Environment.getExternalStorageState()

    /**
     * The app's internal cache folder, by its fixed path when the platform returns none.
     */
    fun getDefaultCacheDir(): File =
            context.cacheDir ?: File(Environment.getDataDirectory(), "data/${context.packageName}/cache")

    /**
     * Takes the clipboard service; call it on the main thread, as older platforms need a looper
     * there. Nothing is read until clipboardText is called.
     */
    fun initClipboard() {
        clipboard = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?
    }

    /**
     * Text of the current clipboard item, or null when it holds no text.
     */
    fun clipboardText(): String? {
        // Reuses the cached manager, or looks it up and caches it, so calling initClipboard first
        // is optional.
        val cm = clipboard ?: (context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager?)
                ?.also { clipboard = it }
        val clip = cm?.primaryClip ?: return null
        if (clip.itemCount == 0) return null
        // coerceToText also turns uri and intent items into text, so the result is not always a
        // literal copied string.
        return clip.getItemAt(0).coerceToText(context)?.toString()
    }
}

/**
 * Both names refer to the same object and share its cached clipboard.
 */
typealias DeviceInfo = DeviceInfo2
