/*
 * Holds the map type in memory and in SharedPreferences, and converts points only when the type is
 * BAI_DU; every other type returns coordinates unchanged. init should run before setMapType: until
 * then prefs is null, so a type that is set is kept for this run but not saved.
 */
package im.map

import android.app.Application
import android.content.Context
import android.content.SharedPreferences
import kotlin.math.atan2
import kotlin.math.cos
import kotlin.math.sin
import kotlin.math.sqrt

/**
 * Keeps the map type the app settled on (NativeMapClient decides it) and converts the app's
 * coordinates (GCJ-02, as Google and Gaode use them) to those of the current map: Baidu's map in
 * China uses BD-09, the other maps take them as they are. Until a type is set, or read back from
 * the last run, GOOGLE applies.
 */
object CoordinateUtil {

    private const val PREFS = "map_config"
    private const val KEY_MAP_TYPE = "map_type"
    private const val X_PI = Math.PI * 3000.0 / 180.0

    private var prefs: SharedPreferences? = null
    /**
     * Read by every conversion; stays GOOGLE until init finds a saved name or setMapType runs.
     */
    private var mapType = MapType.GOOGLE

    /** Reads back the map type of the last run. */
    fun init(application: Application) {
        val sp = application.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        prefs = sp
        // A missing or unknown saved name leaves mapType as it was.
        sp.getString(KEY_MAP_TYPE, null)?.let { name ->
            MapType.values().firstOrNull { it.name == name }?.let { mapType = it }
        }
    }

    fun setMapType(type: MapType) {
        mapType = type
        // apply saves in the background; the new type is used at once.
        prefs?.edit()?.putString(KEY_MAP_TYPE, type.name)?.apply()
    }

    fun getMapType(): MapType = mapType

    fun currentMapType(): MapType = mapType

    fun convertLatitude(latitude: Double, longitude: Double): Double =
        if (mapType == MapType.BAI_DU) toBd09(latitude, longitude).first else latitude

    fun convertLongitude(latitude: Double, longitude: Double): Double =
        if (mapType == MapType.BAI_DU) toBd09(latitude, longitude).second else longitude

    /** GCJ-02 to BD-09: (latitude, longitude). */
    private fun toBd09(latitude: Double, longitude: Double): Pair<Double, Double> {
        // Adds small sine and cosine terms to the point's radius and angle, then shifts the result
        // by fixed offsets.
        val z = sqrt(longitude * longitude + latitude * latitude) + 0.00002 * sin(latitude * X_PI)
        val theta = atan2(latitude, longitude) + 0.000003 * cos(longitude * X_PI)
        return (z * sin(theta) + 0.006) to (z * cos(theta) + 0.0065)
    }
}
