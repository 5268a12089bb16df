package im.map

import android.Manifest
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import android.location.Location
import app.live.onError
import app.live.onSuccess
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import im.map.http.api.google.GoogleRepo
import im.map.interceptor.GMTInterceptor
import im.map.model.map.MapLocationInfo
import im.map.model.map.PlaceClientOptions
import im.map.model.result.GoogleSearchResult
import im.map.util.GeoPoint
import im.map.util.LocationUtil

/**
 * Place client: locates the device (its location providers' last fix, named by reverse geocoding)
 * and searches places near a point, by keyword and in a city, through the places web API
 * (GoogleRepo); results go to the options' listeners.
 */
class MapPresenter(private val context: Context, @Suppress("UNUSED_PARAMETER") owner: Any? = null) {

    private var options: PlaceClientOptions? = null
    private val repo by lazy { GoogleRepo() }
    private var locationUtil: LocationUtil? = null

    /** The page token of each next page of the last search. */
    private val pageTokens = HashMap<Int, String>()

    fun setOptions(options: PlaceClientOptions) {
        this.options = options
    }

    fun setClientOptions(options: PlaceClientOptions) = setOptions(options)

    /** Locates once and reports the result to the location listener. */
    fun start() {
        val util = LocationUtil(context)
        locationUtil = util
        util.getLngAndLat { fix ->
            val listener = options?.onLocationListener ?: return@getLngAndLat
            if (fix == null) {
                listener.onLocationFail()
                return@getLngAndLat
            }
            val info = MapLocationInfo().apply {
                latLng = GeoPoint(fix.latitude, fix.longitude)
                radius = fix.accuracy.toDouble()
                direction = fix.bearing.toDouble()
            }
            // Without an answer from geocoding the fix goes out unnamed.
            repo.inverseEocodingSearch(fix.latitude, fix.longitude)
                .onSuccess { result ->
                    result.results?.firstOrNull()?.let { place ->
                        info.address = place.address
                        info.cityName = place.component("locality") ?: place.component("administrative_area_level_1")
                        info.province = place.component("administrative_area_level_1")
                        info.district = place.component("sublocality") ?: place.component("administrative_area_level_2")
                    }
                    listener.onLocationSuccess(info, ArrayList())
                }
                .onError { listener.onLocationSuccess(info, ArrayList()) }
                .load()
        }
    }

    fun startLocation() = start()

    fun refresh() = start()

    fun stopLocating() {
        locationUtil?.removeListener()
    }

    /** Places within [radius] metres of the point matching the keyword ("" for all); page 1 starts over. */
    fun poiNearSearch(latitude: Double, longitude: Double, keyWord: String, radius: Int, pageNum: Int) {
        val token = pageToken(pageNum) ?: return
        deliver(repo.poiNearSearch("$latitude,$longitude", radius, token.ifEmpty { null }, keyWord), pageNum)
    }

    /** The places around a point, as reverse geocoding's nearby places. */
    fun inverseGeoQueryNearPoi(latitude: Double, longitude: Double, pageNum: Int) =
        poiNearSearch(latitude, longitude, "", 10000, pageNum)

    /** Places matching the keyword in the city. */
    fun poiCitySearch(cityName: String, keyWord: String, pageNum: Int) {
        val token = pageToken(pageNum) ?: return
        deliver(repo.placeSearch(listOf(keyWord, cityName).filter { it.isNotEmpty() }.joinToString(" "), token.ifEmpty { null }), pageNum)
    }

    fun searchPoi(cityName: String, keyWord: String) = poiCitySearch(cityName, keyWord, 1)

    /** The straight distance between the points, in metres. */
    fun getDistance(startLat: Double, startLon: Double, endLat: Double, endLon: Double): Double? {
        val result = FloatArray(1)
        Location.distanceBetween(startLat, startLon, endLat, endLon, result)
        return result[0].toDouble()
    }

    fun routeDistance(startLat: Double, startLon: Double, endLat: Double, endLon: Double): Double? =
        getDistance(startLat, startLon, endLat, endLon)

    /** "" for the first page, the token of a later one, or null (and an empty answer) past the last. */
    private fun pageToken(pageNum: Int): String? {
        if (pageNum <= 1) {
            pageTokens.clear()
            return ""
        }
        return pageTokens[pageNum] ?: run {
            options?.onPoiSearchListener?.onPoiSearchResult(ArrayList())
            null
        }
    }

    /** A search without results answers an empty list. */
    private fun deliver(search: app.net.ELive<GoogleSearchResult>, pageNum: Int) {
        search.onSuccess { result ->
            result.nextPageToken?.let { pageTokens[pageNum + 1] = it }
            val list = ArrayList<MapLocationInfo>()
            result.results?.forEach { place ->
                list.add(MapLocationInfo().apply {
                    latLng = GeoPoint(place.geometry?.location?.lat ?: 0.0, place.geometry?.location?.lng ?: 0.0)
                    addressAlias = place.name
                    address = place.address ?: place.vicinity
                })
            }
            options?.onPoiSearchListener?.onPoiSearchResult(list)
            options?.onGetSuggestionResultListener?.onGetSuggestionResult(list)
        }.onError {
            options?.onPoiSearchListener?.onPoiSearchResult(ArrayList())
        }.load()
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
