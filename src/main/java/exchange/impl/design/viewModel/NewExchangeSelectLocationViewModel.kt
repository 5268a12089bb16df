/*
 * Backs the location page. initMap hooks this object to the map as its operation, location and
 * search listener. onMapReady then either locates the device or starts at the given place. Every
 * new centre, whether from a fix, a gesture or a picked search result, leads to a search whose
 * results come back in onPoiSearchResult and are posted for the lists. Picking a place, from that
 * list or from the saved ones, stores it, posts it as a Location and moves the map. Saved places
 * are kept as JSON in shared preferences and mirrored in commonlyLocations. uploadLocationImage
 * captures the map and uploads the picture.
 */
package exchange.impl.design.viewModel

import android.graphics.Bitmap
import android.support.annotation.StringRes
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.view.View
import app.im.CommonApi
import app.live.ActionLive
import app.live.Live
import app.net.toLive
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import exchange.export.model.Location
import exchange.impl.R
import exchange.impl.design.ui.frag.ExchangeCommonlyLocationSearchFrag
import exchange.impl.design.ui.frag.ExchangeSugSearchLocationFragCreator
import exchange.impl.design.ui.frag.OnClickSearchCommonlyLocationItemListener
import exchange.impl.design.ui.frag.OnClickSearchLocationItemListener
import im.map.MapFragProxy
import im.map.MapPoi
import im.map.builder.MapOptionsBuilder
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnMapOperationListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.MapLocationInfo
import im.map.model.map.MapMarkerExtraInfo
import im.map.util.GeoPoint
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import lib.chat.net.NET2
import lib.chat.ui.viewModel.BaseViewModel
import vector.AppGlobals
import java.io.File
import java.io.FileOutputStream

/**
 * The location page's state: the map, the places near its centre, the one picked, and the user's
 * saved places (kept on the device).
 */
class NewExchangeSelectLocationViewModel : BaseViewModel(), OnMapOperationListener, OnLocationRelustListener,
    OnPoiSearchListener {

    /** Why the map failed; [messageRes] is set when the location permission was refused. */
    class MapErrorMessage(val message: String?, @StringRes val messageRes: Int?)

    val geocodeLocation = Live<MapLocationInfo>()
    val mapError = Live<MapErrorMessage>()
    /** A search page to show: (already added, the page). */
    val sugSearchFrag = Live<Pair<Boolean, Fragment>>()
    val commonlySearchFrag = Live<Pair<Boolean, Fragment>>()
    val searchFinishKey = Live<String>()
    val searchKey = Live<String>()
    /**
     * Posted as VISIBLE when the saved-place search is cancelled.
     */
    val navVisibility = Live<Int>()
    /** Whether the last search of places found any. */
    val nearbyResult = Live<Boolean>()
    val nearbyLocations = Live<List<MapLocationInfo>>()
    val locateSuccess = Live<Boolean>()
    val loading = Live<Boolean>()
    /** The picked row of the places near the centre, -1 for none. */
    val selectedIndex = Live<Int>()
    val completeEnabled = Live<Boolean>()
    val commonlyLocations = Live<List<MapLocationInfo>>()
    /** The map, for a picture of the picked place. */
    val mapSnapshot = Live<MapFragProxy>()
    /** The picked place, as it is sent. */
    val location = Live<Location>()

    /** The first search results replace the list, later pages add to it. */
    var isRefresh = true
        private set
    var mapCenterLocation: MapLocationInfo? = null
        private set
    var selectedMapLocation: MapLocationInfo? = null
        private set

    private var map: MapFragProxy? = null
    /**
     * Where the map starts. Without it, the device is located first.
     */
    private var initLocation: MapLocationInfo? = null
    /**
     * Kept so that onMapReady can move the map there when it was not ready for moveCamera. It is
     * used only when a start place is set.
     */
    private var cameraTarget: GeoPoint? = null
    private var locationType = 0
    private var needCreateLocation = false
    private var buildingSelected = false
    private var needAddEditFrag = true
    private var sugFrag: Fragment? = null
    /**
     * The last city given by a fix, used by the name search. It stays empty until a fix gives one.
     */
    private var cityName = ""

    private val prefs by lazy { AppGlobals.getAppContext().getSharedPreferences("commonly_locations", 0) }

    init {
        // The saved places are available as soon as the model exists.
        commonlyLocations.value = readCommonlyLocations()
    }

    val selectedLocation: Location?
        get() = selectedMapLocation?.let { info ->
            Location().apply {
                latitude = info.latLng.latitude.toString()
                longitude = info.latLng.longitude.toString()
                // The saved name wins over the address, and a place with neither sends an empty
                // address.
                address = info.addressAlias ?: info.address ?: ""
            }
        }

    fun setInitLocation(info: MapLocationInfo) {
        initLocation = info
    }

    fun setNeedCreateLocation(need: Boolean) {
        needCreateLocation = need
    }

    fun setLocationType(type: Int) {
        locationType = type
    }

    fun moveCamera(point: GeoPoint) {
        cameraTarget = point
        // Before initMap there is no map, and only the target is kept.
        map?.moveToPoint(point.latitude, point.longitude)
    }

    fun initMap(proxy: MapFragProxy, exLocationInfo: MapLocationInfo?, viewId: Int, fragmentManager: FragmentManager) {
        map = proxy
        mapSnapshot.value = proxy
        // Only errors are handled here; success is left to onMapReady.
        proxy.addPlaceProxyInitListener { _, error ->
            if (error != null) {
                loading.post(false)
                // A refusal is recognised by the map's message matching the permission text. It
                // then also carries this module's string resource for the view.
                val refused = error.msg == AppGlobals.getAppContext().getString(im.map.R.string.location_permission_not_enabled)
                mapError.post(MapErrorMessage(error.msg, if (refused) R.string.location_permission_not_enabled else null))
            }
        }
        proxy.configMap(MapOptionsBuilder().mapOperationListener(this).locationListener(this).poiSearchListener(this).create())
        proxy.addFragToView(viewId, fragmentManager)
        // A non-null place here replaces any place set through setInitLocation.
        exLocationInfo?.let { initLocation = it }
    }

    /** Locates the device; with [move] the map moves there. */
    fun locate(move: Boolean) {
        map?.locating(move)
    }

    override fun onMapReady() {
        val start = initLocation
        // Without a start place, the nearby search waits for onLocationSuccess.
        if (start == null) {
            locate(true)
        } else {
            cameraTarget?.let { map?.moveToPoint(it.latitude, it.longitude) }
            mapCenterLocation = start
            searchNearby(start)
        }
    }

    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        locateSuccess.post(true)
        // A fix without a city keeps the last city.
        info.cityName?.let { cityName = it }
        mapCenterLocation = info
        searchNearby(info)
    }

    override fun onLocationFail() {
        locateSuccess.post(false)
        loading.post(false)
        liveToast.post(AppGlobals.getAppContext().getString(R.string.exchange_location_fail))
    }

    override fun onMapAutoMoveEnd(info: MapLocationInfo) {
        // Moves made by code update the centre without clearing the pick or searching again.
        mapCenterLocation = info
    }

    /** The user moved the map: the places around its new centre. */
    override fun onMapGesturesMoveEnd(info: MapLocationInfo) {
        mapCenterLocation = info
        // The pick belongs to the old list, so it is cleared before the new search.
        setSelectedIndex(null)
        searchNearby(info)
    }

    /**
     * Always reports the marker tap as handled.
     */
    override fun onClickMarker(clickMarkerEntity: MapMarkerExtraInfo, selectedMarkerEntity: MapMarkerExtraInfo?): Boolean = true

    private fun searchNearby(center: MapLocationInfo) {
        // Page 1 is requested, and isRefresh makes the list replace its rows.
        isRefresh = true
        map?.inverseGeoQueryNearPoi(center.latLng.latitude, center.latLng.longitude, 1)
    }

    override fun onPoiSearchResult(mapLocationInfos: ArrayList<MapLocationInfo>) {
        loading.post(false)
        nearbyLocations.post(mapLocationInfos)
        // An empty result posts false, so the list can show its empty text.
        nearbyResult.post(mapLocationInfos.isNotEmpty())
        // The editor takes the nearest place's address for the centre.
        mapCenterLocation?.let { center ->
            mapLocationInfos.firstOrNull()?.let { center.address = center.address ?: it.address }
            // The centre is posted even when nothing was found. It then keeps its own address,
            // which may be null.
            geocodeLocation.post(center)
        }
    }

    fun selectPoi(poi: MapPoi) {
        // Set before the Location is posted, because selectedLocation reads it.
        selectedMapLocation = poi.info
        location.post(selectedLocation)
        selectedIndex.post(poi.index)
        completeEnabled.post(true)
        map?.moveToPoint(poi.info.latLng.latitude, poi.info.latLng.longitude)
    }

    /** A saved place picked. */
    fun selectLocation(info: MapLocationInfo) {
        // Unlike selectPoi, no selectedIndex is posted here.
        selectedMapLocation = info
        location.post(selectedLocation)
        completeEnabled.post(true)
        map?.moveToPoint(info.latLng.latitude, info.latLng.longitude)
    }

    /** null clears the pick. */
    fun setSelectedIndex(index: Int?) {
        // A non-null index keeps the picked place. null clears it and posts -1.
        if (index == null) selectedMapLocation = null
        selectedIndex.post(index ?: -1)
    }

    fun setBuildingSelected(selected: Boolean) {
        buildingSelected = selected
    }

    fun isBuildingSelected(): Boolean = buildingSelected

    fun needAddEditFrag(): Boolean = needAddEditFrag

    fun setNeedAddEditFrag(need: Boolean) {
        needAddEditFrag = need
    }

    /** The search of places by name; a place found there is searched for around the map. */
    fun showSugSearchFrag() {
        val shown = sugFrag
        // The same page is reused: true says it is already added, so the host only shows it again.
        if (shown != null) {
            sugSearchFrag.post(true to shown)
            return
        }
        val frag = ExchangeSugSearchLocationFragCreator.create().get()
        frag.onClickSearchLocationItemListener = object : OnClickSearchLocationItemListener {
            override fun onClickSearchLocationItem(info: MapLocationInfo?, searchText: String?) {
                val key = searchText ?: ""
                // The text goes back through searchFinishKey. The search then runs in the city of
                // the last fix, and its first page replaces the nearby list through
                // onPoiSearchResult.
                searchFinishKey.post(key)
                info?.let {
                    mapCenterLocation = it
                    map?.moveToPoint(it.latLng.latitude, it.latLng.longitude)
                }
                isRefresh = true
                map?.poiCitySearch(cityName, key, 1)
            }
        }
        sugFrag = frag
        sugSearchFrag.post(false to frag)
    }

    fun showCommonlySearchFrag(locations: List<MapLocationInfo>) {
        // A new page is made for each call and posted as not yet added.
        val frag = ExchangeCommonlyLocationSearchFrag()
        frag.allData = locations
        frag.onClickSearchLocationItemListener = object : OnClickSearchCommonlyLocationItemListener {
            override fun onCancel() {
                navVisibility.post(View.VISIBLE)
            }
        }
        commonlySearchFrag.post(false to frag)
    }

    /** Saves a place added or edited in the editor. */
    fun updateCommonlyLocation(info: MapLocationInfo) {
        val list = (commonlyLocations.value ?: emptyList()).toMutableList()
        // The check is by identity. An object already in the list, such as an edited saved place,
        // stays where it is; any other object is appended, even if equal.
        if (list.none { it === info }) list.add(info)
        // Set before saving, so the stored copy is marked too and the editor recognises it as
        // saved.
        info.commonlyLocation = true
        // The whole list is written again under one key each time.
        prefs.edit().putString(KEY, Gson().toJson(list)).apply()
        commonlyLocations.post(list)
    }

    fun refreshCommonlyLocations() {
        commonlyLocations.post(readCommonlyLocations())
    }

    /**
     * Nothing stored gives an empty list.
     */
    private fun readCommonlyLocations(): List<MapLocationInfo> =
        prefs.getString(KEY, null)?.let { Gson().fromJson<List<MapLocationInfo>>(it, object : TypeToken<List<MapLocationInfo>>() {}.type) }
            ?: emptyList()

    /** Saves the map's picture of the place for a friend to see. */
    fun saveBitmapToFile(bitmap: Bitmap): File {
        // The time in the name keeps each picture apart in the cache directory.
        val file = File(AppGlobals.getAppContext().cacheDir, "location_${System.currentTimeMillis()}.png")
        // use closes the stream even when compress throws.
        FileOutputStream(file).use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        return file
    }

    /** The map's picture of the place, uploaded; the stored path is the answer. */
    fun uploadLocationImage(location: Location): ActionLive<String>? {
        // Without a map there is nothing to capture, and null is returned.
        val proxy = map ?: return null
        // The capture is started on the main thread. After observeOn, the upload and the mapping
        // run on the io scheduler, and a missing path becomes empty.
        return Observable.create<String> { emitter ->
            proxy.capture { bitmap ->
                emitter.onNext(saveBitmapToFile(bitmap).absolutePath)
                emitter.onComplete()
            }
        }.subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(Schedulers.io())
            .flatMap { path -> NET2.create(CommonApi::class).upload(path = path, module = "2") }
            .map { it.path ?: "" }
            .toLive()
    }

    companion object {
        private const val KEY = "locations"
    }
}
