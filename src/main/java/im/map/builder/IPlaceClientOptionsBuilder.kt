package im.map.builder

import im.map.listener.map.OnGetSuggestionResultListener
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.PlaceClientOptions

/**
 * place相关配置
 *
 */
interface IPlaceClientOptionsBuilder {
    /**
     * 创建属性信息
     *
     * @return PlaceClientOptions
     */
    fun create(): PlaceClientOptions

    /**
     * 设置定位监听
     *
     * @param onLocationListener 定位监听
     * @return PlaceClientOptionsBuilder
     */
    fun locationListener(onLocationListener: OnLocationRelustListener?): IPlaceClientOptionsBuilder

    /**
     * 设置兴趣点(POI)搜索监听
     *
     * @param onPoiSearchListener 兴趣点(POI)搜索监听
     * @return PlaceClientOptionsBuilder
     */
    fun poiSearchListener(onPoiSearchListener: OnPoiSearchListener?): IPlaceClientOptionsBuilder

    /**
     * 设置建议搜索监听
     *
     * @param onGetSuggestionResultListener 建议搜索监听
     * @return PlaceClientOptionsBuilder
     */
    fun suggestionResultListener(onGetSuggestionResultListener: OnGetSuggestionResultListener?): IPlaceClientOptionsBuilder
}
