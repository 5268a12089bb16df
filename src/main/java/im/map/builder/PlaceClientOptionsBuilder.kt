/*
 * Collects the location, POI-search and suggestion listeners for a place client into one
 * PlaceClientOptions. Every setter writes into the same object and returns the builder for
 * chaining, and create returns that same object.
 */
package im.map.builder

import im.map.listener.map.OnGetSuggestionResultListener
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.PlaceClientOptions

/**
 * place相关信息
 *
 */
class PlaceClientOptionsBuilder : IPlaceClientOptionsBuilder {

    /**
     * MapClientOptions
     */
    private val mapClientOptions: PlaceClientOptions = PlaceClientOptions()

    /**
     * 定位监听
     *
     * @param onLocationListener 定位监听
     * @return PlaceClientOptionsBuilder
     */
    override fun locationListener(onLocationListener: OnLocationRelustListener?): IPlaceClientOptionsBuilder {
        // Passing null clears a listener set earlier.
        mapClientOptions.onLocationListener = onLocationListener
        return this
    }

    /**
     * 设置兴趣点(POI)搜索监听
     *
     * @param onPoiSearchListener 兴趣点(POI)搜索监听
     * @return PlaceClientOptionsBuilder
     */
    override fun poiSearchListener(onPoiSearchListener: OnPoiSearchListener?): IPlaceClientOptionsBuilder {
        mapClientOptions.onPoiSearchListener = onPoiSearchListener
        return this
    }

    /**
     * 设置建议搜索监听
     *
     * @param onGetSuggestionResultListener 建议搜索监听
     * @return PlaceClientOptionsBuilder
     */
    override fun suggestionResultListener(onGetSuggestionResultListener: OnGetSuggestionResultListener?): IPlaceClientOptionsBuilder {
        mapClientOptions.onGetSuggestionResultListener = onGetSuggestionResultListener
        return this
    }

    /**
     * 创建属性信息
     *
     * @return PlaceClientOptions
     */
    override fun create(): PlaceClientOptions {
        // Returns the builder's own instance rather than a copy, so later setter calls also change
        // options already returned, and repeated calls give the same object.
        return mapClientOptions
    }
}
