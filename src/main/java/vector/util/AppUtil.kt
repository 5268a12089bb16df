/*
 * Other names that forward straight to AppInfo's version and meta-data lookups.
 */
package vector.util

object AppUtil {

    fun getVersionName(): String? = AppInfo.getVersion()

    fun getMetaData(key: String): String? = AppInfo.getMeta(key)
}
