/*
 * Reads the app's own package record from PackageManager, using the app context's package name.
 */
package vector.util

import android.content.pm.PackageManager
import vector.AppGlobals

/**
 * Facts about the installed app package: version name and manifest meta-data.
 */
object AppInfo {

    /**
     * The manifest's application meta-data value for the key, as text; null when absent.
     */
    fun getMeta(key: String): String? {
        val context = AppGlobals.getAppContext()
        return try {
            // GET_META_DATA is required, or metaData stays null. Non-text values come back through
            // toString; for example, an integer 5 becomes "5".
            context.packageManager.getApplicationInfo(context.packageName, PackageManager.GET_META_DATA)
                    .metaData?.get(key)?.toString()
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }

    fun getVersion(): String? {
        val context = AppGlobals.getAppContext()
        return try {
            // Flag 0 asks for no extra package sections. versionName comes from the manifest and
            // may itself be null.
            context.packageManager.getPackageInfo(context.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
    }
}
