package im.map

import android.Manifest
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import im.map.interceptor.GMTInterceptor
import im.map.model.map.MapLocationInfo
import im.map.model.map.PlaceClientOptions
import im.map.util.GeoPoint
import im.map.util.LocationUtil

/**
 * Place client: locating the device for a screen without a map. A plain stand-in: it reads the
 * last fix of the system's location providers (no map SDK, no POI or suggestion search) and hands
 * it to the options' location listener.
 */
class MapPresenter(private val context: Context, @Suppress("UNUSED_PARAMETER") owner: Any? = null) {

    private var options: PlaceClientOptions? = null

    fun setOptions(options: PlaceClientOptions) {
        this.options = options
    }

    fun setClientOptions(options: PlaceClientOptions) = setOptions(options)

    /** Locates once and reports the result to the location listener. */
    fun start() {
        LocationUtil(context).getLngAndLat { fix ->
            val listener = options?.onLocationListener ?: return@getLngAndLat
            if (fix == null) {
                listener.onLocationFail()
            } else {
                listener.onLocationSuccess(MapLocationInfo().apply {
                    latLng = GeoPoint(fix.latitude, fix.longitude)
                    radius = fix.accuracy.toDouble()
                    direction = fix.bearing.toDouble()
                }, ArrayList())
            }
        }
    }

    companion object {
        /**
         * Asks for the location permission, then reports a presenter, or an error whose message is
         * R.string.location_permission_not_enabled when it was refused.
         */
        @JvmStatic
        fun create(context: Context, owner: LifecycleOwner, @Suppress("UNUSED_PARAMETER") interceptor: GMTInterceptor?,
                   listener: OnPlaceProxyInitedListener) {
            QuataRa.checkAndRequest(context, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION), R.string.exchange_permission_location,
                    object : PermissionCallback {
                        override fun onResult(isGranted: Boolean) {
                            if (isGranted) {
                                listener.onPlaceClientProxyInited(MapPresenter(context, owner), null)
                            } else {
                                listener.onPlaceClientProxyInited(null,
                                        Throwable(context.getString(R.string.location_permission_not_enabled)))
                            }
                        }
                    })
        }
    }
}

/** The place client is called so by some callers. */
typealias MapClientProxy = MapPresenter
