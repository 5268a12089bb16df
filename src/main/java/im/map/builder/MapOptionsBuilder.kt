package im.map.builder

import android.support.annotation.DrawableRes
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnMapOperationListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.MapOptions

/**
 * 地图相关信息
 *
 */
class MapOptionsBuilder : IMapOptionsBuilder {

    /**
     * 地图信息
     */
    private val mapAttrInfo: MapOptions = MapOptions()

    /**
     * 设置地图移动的最大zoom级别
     *
     * @param maxZoomLevel 最大级别
     * @return MapOptionsBuilder
     */
    override fun maxZoomLevel(maxZoomLevel: Float): IMapOptionsBuilder {
        // Stored as given; nothing here orders it against minZoomLevel.
        mapAttrInfo.maxZoomLevel = maxZoomLevel
        return this
    }

    /**
     * 设置地图移动的最小zoom级别
     *
     * @param minZoomLevel 最小级别
     * @return MapOptionsBuilder
     */
    override fun minZoomLevel(minZoomLevel: Float): IMapOptionsBuilder {
        // No check here that this stays at or below maxZoomLevel.
        mapAttrInfo.minZoomLevel = minZoomLevel
        return this
    }

    /**
     * 设置定位Marker资源id
     *
     * @param drawableRes Marker图片资源id
     * @return MapOptionsBuilder
     */
    override fun locationDrawableRes(@DrawableRes drawableRes: Int): IMapOptionsBuilder {
        mapAttrInfo.locationDrawableRes = drawableRes
        return this
    }

    /**
     * 设置地图监听
     *
     * @param onMapOperationListener 地图监听
     * @return MapOptionsBuilder
     */
    override fun mapOperationListener(onMapOperationListener: OnMapOperationListener?): IMapOptionsBuilder {
        // Passing null clears a listener set earlier; the last call wins.
        mapAttrInfo.onMapOperationListener = onMapOperationListener
        return this
    }

    /**
     * 设置定位监听
     *
     * @param onLocationListener 定位监听
     * @return MapOptionsBuilder
     */
    override fun locationListener(onLocationListener: OnLocationRelustListener?): IMapOptionsBuilder {
        mapAttrInfo.onLocationListener = onLocationListener
        return this
    }

    /**
     * 设置兴趣点(POI)搜索监听
     *
     * @param onPoiSearchListener 兴趣点(POI)搜索监听
     * @return MapOptionsBuilder
     */
    override fun poiSearchListener(onPoiSearchListener: OnPoiSearchListener?): IMapOptionsBuilder {
        mapAttrInfo.onPoiSearchListener = onPoiSearchListener
        return this
    }

    /**
     * 圆形扩散的宽度
     *
     * @param width 宽度
     * @return MapOptionsBuilder
     */
    override fun locationMarkerWidth(width: Int): IMapOptionsBuilder {
        // Width and height are set separately. One left unset keeps whatever value MapOptions
        // starts with.
        mapAttrInfo.locationMarkerWidth = width
        return this
    }

    /**
     * 圆形扩散的高度
     *
     * @param height 高度
     * @return MapOptionsBuilder
     */
    override fun locationMarkerHeight(height: Int): IMapOptionsBuilder {
        mapAttrInfo.locationMarkerHeight = height
        return this
    }

    /**
     * 创建属性信息
     *
     * @return MapOptions
     */
    override fun create(): MapOptions {
        // Returns the builder's own MapOptions, not a copy. Setters called after create() change
        // the object already returned, and repeated create() calls share it.
        return mapAttrInfo
    }
}
