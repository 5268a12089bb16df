/*
 * Reads the device's last known position from Android's LocationManager, preferring GPS over the
 * network provider. getLngAndLat stores the caller's callback, picks an enabled provider, then
 * both passes the cached fix to the callback and returns it, or null. The listener object logs
 * provider events and forwards each changed location to the stored callback before unregistering
 * itself through removeListener, which needs locationManager set by an earlier getLngAndLat call.
 */
package lib.chat.location

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle

class LocationUtil(val context:Context) {

    val PRIVATE_CODE = 1024

    private var locationManager : LocationManager? = null

    var onLocationResultListener : ((location: Location)->Unit)? = null

    private val locationListener = object : LocationListener{
        override fun onLocationChanged(location: Location) {
            if (location!=null) {
                OMP.Logger.e("-- onLocationChanged -- "+location)
                onLocationResultListener?.invoke(location)
                // Unregistering right after forwarding means this listener delivers at most one
                // location per registration.
                removeListener()
            }
        }
        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            OMP.Logger.e("-- onStatusChanged --"+", provider: "+provider+", status: "+status)
        }
        override fun onProviderEnabled(provider: String) {
            OMP.Logger.e("-- onProviderEnabled -- "+", provider: "+provider)
        }
        override fun onProviderDisabled(provider: String) {
            OMP.Logger.e("-- onProviderDisabled -- "+", provider: "+provider)
        }
    }

    /**
     * 获取经纬度位置
     */
    @SuppressLint("MissingPermission")
    fun getLngAndLat(onLocationResultListener : (location: Location?)-> Unit): Location? {

        // 赋值
        this.onLocationResultListener = onLocationResultListener

        // 【1】获取Location Manager对象
        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager

        // 从已启用的位置提供器中选择，优先GPS，其次网络
        locationManager?.let { lm ->
            val providers = lm.getProviders(true)
            // getProviders(true) lists only enabled providers, so with GPS off and network on,
            // NETWORK_PROVIDER is picked.
            val locationProvider = when {
                providers.contains(LocationManager.GPS_PROVIDER) -> LocationManager.GPS_PROVIDER
                providers.contains(LocationManager.NETWORK_PROVIDER) ->  LocationManager.NETWORK_PROVIDER
                else -> {
                    // With no enabled provider, the callback gets null and the method returns at
                    // once.
                    onLocationResultListener.invoke(null); return null
                }
            }

            // 获取location
            val lastKnownLocation = lm.getLastKnownLocation(locationProvider)
            // The cached fix may be absent; the method then reports null instead of waiting for a
            // fresh reading.
            if (lastKnownLocation != null) {
                onLocationResultListener.invoke(lastKnownLocation)
                return lastKnownLocation
            } else {
                onLocationResultListener.invoke(null)
                return null
            }

        }
        return null
    }

    /**
     * 移除监听
     */
    @SuppressLint("MissingPermission")
    fun removeListener() {
        // Does nothing until getLngAndLat has run, because locationManager is still null.
        locationManager?.removeUpdates(locationListener)
    }
}
