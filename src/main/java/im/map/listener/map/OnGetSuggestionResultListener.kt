/*
 * Callback that receives the list of address suggestions from a search.
 */
package im.map.listener.map

import im.map.model.map.MapLocationInfo

/**
 *
 *
 * @Description: 地址搜索结果回调
 */
interface OnGetSuggestionResultListener {

    fun onGetSuggestionResult(mapLocationInfos: ArrayList<MapLocationInfo>)

}
