/*
 * Callbacks for map events: the map becoming ready, automatic or gesture-driven moves ending at a
 * location, and marker taps that also pass the currently selected marker, if any.
 */
package im.map.listener.map

import im.map.model.map.MapLocationInfo
import im.map.model.map.MapMarkerExtraInfo

/**
 *
 *
 * @Description: 地图操作时的相关回调
 */
interface OnMapOperationListener {

    fun onMapReady()

    fun onMapAutoMoveEnd(info: MapLocationInfo)

    fun onMapGesturesMoveEnd(info: MapLocationInfo)

    fun onClickMarker(clickMarkerEntity: MapMarkerExtraInfo, selectedMarkerEntity: MapMarkerExtraInfo?): Boolean

}
