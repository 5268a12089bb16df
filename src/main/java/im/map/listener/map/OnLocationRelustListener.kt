/*
 * Callback for a positioning attempt: the found location plus nearby places, or a failure.
 */
package im.map.listener.map

import im.map.model.map.MapLocationInfo

/**
 *
 *
 * @Description: 定位回调
 */
interface OnLocationRelustListener {

    fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>)

    fun onLocationFail()

}
