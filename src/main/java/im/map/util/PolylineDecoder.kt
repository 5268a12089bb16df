/*
 * Turns the encoded polylines of directions responses into points, and hands a destination to a
 * navigation app through its URI scheme. decode works on its input alone and keeps running totals
 * over the whole string; openMapNavi only builds and starts a URI, so the two share no state.
 */
package im.map.util

import android.content.Context
import android.content.Intent
import android.net.Uri
import im.map.MapType
import vector.ext.toast

/** Decodes encoded polylines of the directions web API and opens outside navigation apps. */
object PolylineDecoder {

    @JvmStatic
    fun decode(encoded: String): List<GeoPoint> {
        val points = ArrayList<GeoPoint>()
        var index = 0
        // Running totals in units of 1e-5 degrees: each encoded pair is a delta from the previous
        // point, so later points are offsets from the first.
        var lat = 0
        var lng = 0
        while (index < encoded.length) {
            var result = 0
            var shift = 0
            var b: Int
            do {
                // After subtracting 63, each character gives 5 value bits plus a continuation bit
                // (0x20), low chunks first. For example, latitude "_p~iF" gives chunks 0, 17, 31,
                // 10 and 7, which sum to 7700000.
                b = encoded[index++].toInt() - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20 && index < encoded.length)
            // The low bit marks a negative value stored inverted. 7700000 is even, so the delta is
            // 3850000, or 38.5 degrees; an odd result such as 3 gives (1).inv() = -2.
            lat += if (result and 1 != 0) (result shr 1).inv() else result shr 1
            result = 0
            shift = 0
            do {
                b = encoded[index++].toInt() - 63
                result = result or ((b and 0x1f) shl shift)
                shift += 5
            } while (b >= 0x20 && index < encoded.length)
            lng += if (result and 1 != 0) (result shr 1).inv() else result shr 1
            points.add(GeoPoint(lat / 1E5, lng / 1E5))
        }
        return points
    }

    /** Opens the chosen navigation app towards the point; a missing app gives a toast. */
    @JvmStatic
    fun openMapNavi(context: Context, mapType: MapType, latitude: String, longitude: String) {
        // The same coordinate text goes into each app's own URI scheme; the Baidu URI declares the
        // coordinates as gcj02.
        val uri = when (mapType) {
            MapType.BAI_DU, MapType.BAI_DU_OVERSEAS_EDITION ->
                "baidumap://map/direction?destination=$latitude,$longitude&coord_type=gcj02&mode=driving"
            MapType.GAO_DE -> "amapuri://route/plan/?dlat=$latitude&dlon=$longitude&dev=0&t=0"
            MapType.GOOGLE -> "google.navigation:q=$latitude,$longitude"
        }
        try {
            context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(uri)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        } catch (e: Exception) {
            // Starting fails when no app handles the scheme; the toast shows the exception's
            // message, or the URI when the message is null.
            toast(e.message ?: uri)
        }
    }
}
