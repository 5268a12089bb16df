/*
 * Lets a screen drive a map fragment without knowing which SDK draws it: configure it, show the
 * device's place, add, reset and clear markers, place an info window, move the camera and run
 * place and route searches. The search and route methods return nothing, so their answers arrive
 * through callbacks rather than return values. Only the snapshot call hands back a live result,
 * which may be null.
 */
package im.map.listener.map

import android.view.View
import app.net.ELive
import im.map.model.map.MapMarkerExtraInfo
import im.map.model.map.MapOptions

/** What a map view offers its screen, whichever map SDK draws it. */
interface Map {

    fun configMap(mapOptions: MapOptions)

    /** Shows the device's place; with moveToRegistrationPoint the camera moves there too. */
    fun locating(moveToRegistrationPoint: Boolean)

    fun removeLocationLayer()

    fun addMarker(entity: MapMarkerExtraInfo, view: View, isSelected: Boolean)

    fun resetSelectedMarker(entity: MapMarkerExtraInfo, selectedView: View, unSelectedView: View?)

    fun cleanAllMarker()

    fun addInfoWindow(latitude: Double, longitude: Double, view: View, yOffset: Int)

    fun moveToPoint(latitude: Double, longitude: Double)

    fun inverseGeoQueryNearPoi(latitude: Double, longitude: Double, pageNum: Int)

    fun poiCitySearch(cityName: String, keyWord: String, pageNum: Int)

    fun poiNearSearch(latitude: Double, longitude: Double, keyWord: String, radius: Int, pageNum: Int)

    fun routePlanSearch(stLat: Double, stLon: Double, endLat: Double, endLon: Double)

    /** A snapshot of the map around the point, saved to a file whose path is delivered. */
    fun mapViewSpanShots(lat: Double, lng: Double): ELive<String>?

    /** The map point under a screen point. */
    fun getLatLonForXY(x: Int, y: Int): Pair<Double?, Double?>? = null
}
