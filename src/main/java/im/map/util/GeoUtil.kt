package im.map.util

/** Coordinate helpers. */
object GeoUtil {

    /** True when the point lies outside mainland China's bounding box (where Baidu serves). */
    @JvmStatic
    fun isOutOfChina(latitude: Double, longitude: Double): Boolean =
        longitude < 72.004 || longitude > 137.8347 || latitude < 0.8293 || latitude > 55.8271
}
