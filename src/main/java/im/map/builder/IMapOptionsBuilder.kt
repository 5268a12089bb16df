package im.map.builder

import android.support.annotation.DrawableRes
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnMapOperationListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.MapOptions

/**
 * 地图相关配置
 *
 */
interface IMapOptionsBuilder {
    /**
     * 创建属性信息
     *
     * @return MapOptions
     */
    fun create(): MapOptions

    /**
     * 设置地图移动的最小zoom级别
     *
     * @param minZoomLevel 最小级别
     * @return MapOptionsBuilder
     */
    fun minZoomLevel(minZoomLevel: Float): IMapOptionsBuilder

    /**
     * 设置地图移动的最大zoom级别
     *
     * @param maxZoomLevel 最大级别
     * @return MapOptionsBuilder
     */
    fun maxZoomLevel(maxZoomLevel: Float): IMapOptionsBuilder

    /**
     * 圆形扩散的宽度
     *
     * @param width 宽度
     * @return MapOptionsBuilder
     */
    fun locationMarkerWidth(width: Int): IMapOptionsBuilder

    /**
     * 圆形扩散的高度
     *
     * @param height 高度
     * @return MapOptionsBuilder
     */
    fun locationMarkerHeight(height: Int): IMapOptionsBuilder

    /**
     * 设置定位Marker资源id
     *
     * @param drawableRes Marker图片资源id
     * @return MapOptionsBuilder
     */
    fun locationDrawableRes(@DrawableRes drawableRes: Int): IMapOptionsBuilder

    /**
     * 设置地图监听
     *
     * @param onMapOperationListener 地图监听
     * @return MapOptionsBuilder
     */
    fun mapOperationListener(onMapOperationListener: OnMapOperationListener?): IMapOptionsBuilder

    /**
     * 设置定位监听
     *
     * @param onLocationListener 定位监听
     * @return MapOptionsBuilder
     */
    fun locationListener(onLocationListener: OnLocationRelustListener?): IMapOptionsBuilder

    /**
     * 设置兴趣点(POI)搜索监听
     *
     * @param onPoiSearchListener 兴趣点(POI)搜索监听
     * @return MapOptionsBuilder
     */
    fun poiSearchListener(onPoiSearchListener: OnPoiSearchListener?): IMapOptionsBuilder
}
