/*
 * Reads a one-off device position from the Android location service, preferring GPS over the
 * network provider. getLngAndLat stores the caller's callback in a shared field that
 * locationListener also reads, and the listener unregisters itself after its first fix.
 */
package im.map.util

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import app.build.Logger

class LocationUtil(val context: Context) {

    private var locationManager: LocationManager? = null

    /**
     * Shared callback; each getLngAndLat call replaces it, including for locationListener.
     */
    var onLocationResultListener: ((location: Location) -> Unit)? = null

    // Reports the last known location of the GPS or network provider, or null if none is available
    @SuppressLint("MissingPermission")
    fun getLngAndLat(onLocationResultListener: (location: Location?) -> Unit): Location? {
        this.onLocationResultListener = onLocationResultListener

        locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        val manager = locationManager ?: return null
        // Only enabled providers are listed, so a disabled GPS falls back to network.
        val providerList = manager.getProviders(true)
        val provider: String
        if (providerList.contains(LocationManager.GPS_PROVIDER)) {
            provider = LocationManager.GPS_PROVIDER
        } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
            provider = LocationManager.NETWORK_PROVIDER
        } else {
            // With neither provider enabled, the callback hears null before the early return.
            onLocationResultListener.invoke(null)
            return null
        }
        // This reads only the cached fix and makes no fresh request; it is null if this provider
        // has none yet.
        val location = manager.getLastKnownLocation(provider)
        if (null != location) {
            onLocationResultListener.invoke(location)
            return location
        } else {
            // Each path past the provider check invokes the callback exactly once, with the same
            // value the method returns.
            onLocationResultListener.invoke(null)
        }

        return null
    }

    /**
     * Before getLngAndLat has run, locationManager is null and this does nothing.
     */
    @SuppressLint("MissingPermission")
    fun removeListener() {
        locationManager?.removeUpdates(locationListener)
    }

    private val locationListener = object : LocationListener {

        override fun onLocationChanged(location: Location) {
            location.let {
                Logger.e("-- onLocationChanged -- $it")
                onLocationResultListener?.invoke(it)
                // Unregistering right after delivery limits the callback to a single fix.
                removeListener()
            }
        }

        override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            Logger.e("-- onStatusChanged --, provider: $provider, status: $status")
        }

        override fun onProviderEnabled(provider: String) {
            Logger.e("-- onProviderEnabled -- , provider: $provider")
        }

        override fun onProviderDisabled(provider: String) {
            Logger.e("-- onProviderDisabled -- , provider: $provider")
        }
    }
}
