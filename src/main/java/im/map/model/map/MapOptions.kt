/*
 * Holds a map fragment's settings with defaults: zoom from 4 to 17, a 100 by 100 pixel location
 * icon from map_ic_location, and no listeners.
 */
package im.map.model.map

import android.support.annotation.DrawableRes
import im.map.R
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnMapOperationListener
import im.map.listener.map.OnPoiSearchListener

/**
 * How a map fragment looks and whom it tells; built by MapOptionsBuilder.
 */
class MapOptions {
    var maxZoomLevel = 17f
    var minZoomLevel = 4f

    /** The icon of the user's position and its size in pixels. */
    @DrawableRes
    var locationDrawableRes: Int = R.drawable.map_ic_location
    var locationMarkerWidth = 100
    var locationMarkerHeight = 100

    /**
     * Each listener starts null and may stay so.
     */
    var onMapOperationListener: OnMapOperationListener? = null
    var onLocationListener: OnLocationRelustListener? = null
    var onPoiSearchListener: OnPoiSearchListener? = null
}
