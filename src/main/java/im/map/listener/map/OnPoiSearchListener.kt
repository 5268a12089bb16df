/*
 * Callback that receives the list of places found by a nearby search.
 */
package im.map.listener.map

import im.map.model.map.MapLocationInfo

/**
 *
 *
 * @Description: 靠近地点搜索回调
 */
interface OnPoiSearchListener {

    fun onPoiSearchResult(mapLocationInfos: ArrayList<MapLocationInfo>)

}
