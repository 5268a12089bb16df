/*
 * Keeps start and end markers of a Baidu route on a map. setData only stores the line; addToMap
 * must follow to draw it. Every marker added is remembered, so that removeFromMap takes off
 * exactly these markers.
 */
package im.map.util.route.overlay

import android.graphics.Bitmap
import android.graphics.Color
import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.Overlay
import com.baidu.mapapi.search.core.RouteLine

/**
 * A route drawn on a Baidu map: a mark at its start and one at its end. Adding it again first takes
 * off what it put on before.
 */
abstract class RouteOverlay<L : RouteLine>(private val map: BaiduMap) {

    private var line: L? = null
    /**
     * The markers this overlay put on the map; only these are removed, never other overlays.
     */
    private val overlays = ArrayList<Overlay>()

    fun setData(line: L) {
        this.line = line
    }

    fun addToMap() {
        // Clears earlier markers first, so repeated calls do not stack duplicates; with no line
        // set, the map is simply left clear.
        removeFromMap()
        val line = line ?: return
        // listOfNotNull skips a missing start or terminal. A marker that addOverlay returns as
        // null is not tracked.
        listOfNotNull(line.starting?.location, line.terminal?.location).forEach { point ->
            map.addOverlay(MarkerOptions().position(point).icon(BitmapDescriptorFactory.fromBitmap(dot())))?.let { overlays.add(it) }
        }
    }

    fun removeFromMap() {
        overlays.forEach { it.remove() }
        overlays.clear()
    }

    /**
     * A new 24x24 blue square for every marker.
     */
    private fun dot(): Bitmap = Bitmap.createBitmap(24, 24, Bitmap.Config.ARGB_8888).apply { eraseColor(Color.BLUE) }
}

/**
 * The subclasses only fix the route line type; drawing is shared.
 */
class WalkingRouteOverlay(map: BaiduMap) : RouteOverlay<com.baidu.mapapi.search.route.WalkingRouteLine>(map)

class BikingRouteOverlay(map: BaiduMap) : RouteOverlay<com.baidu.mapapi.search.route.BikingRouteLine>(map)

class DrivingRouteOverlay(map: BaiduMap) : RouteOverlay<com.baidu.mapapi.search.route.DrivingRouteLine>(map)
