/*
 * Google Maps implementation of the base map fragment. The fragment's lifecycle calls are passed
 * on to an embedded MapView, and the GoogleMap it yields is set up once in onMapReady. After that,
 * a presenter is created that sends location and POI results back to this fragment, which forwards
 * them to the listeners in mapOptions. Markers are drawn from views rendered to cached bitmaps and
 * tracked in markerMap. Route planning picks a travel mode by distance, asks GoogleRepo for
 * directions and draws the decoded polyline. Until onMapReady runs, calls that go through
 * googleMap or presenter are skipped by their safe calls.
 */
package im.map.baidu

import android.annotation.SuppressLint
import android.graphics.Bitmap
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolylineOptions
import app.net.ELive
import im.map.MapPresenter
import im.map.R
import im.map.builder.PlaceClientOptionsBuilder
import im.map.http.api.google.GoogleRepo
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.MapLocationInfo
import im.map.model.map.MapMarkerExtraInfo
import im.map.model.map.MapOptions
import im.map.model.result.GoogleRoutePlanningResult
import im.map.util.GeoPoint
import im.map.util.PolylineDecoder
import app.live.doAction
import app.live.observeError
import vector.ext.isNotNullOrEmpty
import vector.ext.isNull

/**
 * Implements the location and POI listener interfaces itself so the presenter can deliver results
 * straight back to this fragment.
 */
class GoogleMapFrag : BaseMapFrag(), OnMapReadyCallback,
        OnLocationRelustListener,
        OnPoiSearchListener {

    // Markers keyed by "latitude_longitude"
    override val markerMap: HashMap<String, Marker?> by lazy { HashMap<String, Marker?>() }

    /**
     * Looked up in onActivityCreated and null before that; each lifecycle override below forwards
     * to it.
     */
    private var googleMapView: MapView? = null

    /**
     * Assigned only in onMapReady, so every googleMap?. call made earlier does nothing.
     */
    private var googleMap: GoogleMap? = null

    /**
     * Marker currently drawn as selected; its tag is passed as the previous selection on clicks
     * and is redrawn unselected in resetSelectedMarker.
     */
    private var selectedMarker: Marker? = null
    private var myPositionMarker: Marker? = null

    /**
     * In-flight route request, disposed in onDestroy if it is still active.
     */
    private var routePanningDispose: ELive<GoogleRoutePlanningResult>? = null

    private val googleRepo by lazy {
        GoogleRepo()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.frag_google_map, container, false)
    }

    @SuppressLint("MissingPermission")
    override fun onMapReady(map: GoogleMap?) {
        map?.run {
            uiSettings?.run {
                isZoomControlsEnabled = false //缩放按钮
                isCompassEnabled = false
                isMapToolbarEnabled = false
            }
            isMyLocationEnabled = false
            setMaxZoomPreference(maxZoomLevel)
            setMinZoomPreference(minZoomLevel)
            // Returning true consumes the click, so the map's default centering and info window do
            // not happen; selection only changes when the listener calls resetSelectedMarker.
            setOnMarkerClickListener {
                val onMapOperationListener = mapOptions.onMapOperationListener
                val clickedInfo = it.tag as? MapMarkerExtraInfo
                if (onMapOperationListener != null && clickedInfo != null) {
                    onMapOperationListener.onClickMarker(clickedInfo, selectedMarker?.tag as? MapMarkerExtraInfo)
                }
                true
            }

            // Reports the camera target as the map center; mode 1 reports a gesture move end, mode
            // 3 an automatic move end, and any other value reports nothing.
            setOnCameraIdleListener(GoogleMap.OnCameraIdleListener {
                val centerMapLocationInfo = MapLocationInfo().apply {
                    latLng = GeoPoint(this@run.cameraPosition.target.latitude, this@run.cameraPosition.target.longitude)
                }
                if (mode == 1) {
                    mapOptions.onMapOperationListener?.onMapGesturesMoveEnd(centerMapLocationInfo)
                } else if (mode == 3) {
                    mapOptions.onMapOperationListener?.onMapAutoMoveEnd(centerMapLocationInfo)
                }
            })

            setOnCameraMoveStartedListener(object : GoogleMap.OnCameraMoveStartedListener {
                override fun onCameraMoveStarted(code: Int) {
                    this@GoogleMapFrag.onCameraMove(code)
                }
            })
        }
        this.googleMap = map
        // The presenter exists only after the map is ready, so locating and searches requested
        // earlier are dropped.
        presenter = MapPresenter(requireContext(), this).apply {
            setClientOptions(PlaceClientOptionsBuilder()
                    .locationListener(this@GoogleMapFrag)
                    .poiSearchListener(this@GoogleMapFrag)
                    .create())
        }
        // Called last so the listener's follow-up calls find googleMap and presenter already set.
        mapOptions.onMapOperationListener?.onMapReady()
    }

    override fun locating(moveToRegistrationPoint: Boolean) {
        updateLocating(moveToRegistrationPoint)
        presenter?.refresh()
    }

    override fun configMap(mapOptions: MapOptions) {
        applyOptions(mapOptions)
    }

    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        // Locating stops after the first fix; a fresh locating call is needed for another update.
        presenter?.stopLocating()
        mapOptions.onLocationListener?.onLocationSuccess(info, poiInfos)
        val locationLatLng = LatLng(info.latLng.latitude, info.latLng.longitude)
        // The old dot is removed first so repeated fixes keep a single position marker; anchor
        // 0.5,0.5 centers the icon on the point.
        myPositionMarker?.remove()
        myPositionMarker = googleMap?.addMarker(MarkerOptions().flat(true)
                .icon(BitmapDescriptorFactory.fromResource(mapOptions.locationDrawableRes))
                .anchor(0.5f, 0.5f)
                .position(locationLatLng)
        )
        if (shouldMoveCamera()) {
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(locationLatLng, mapOptions.maxZoomLevel))
        }
    }

    override fun onLocationFail() {
        mapOptions.onLocationListener?.onLocationFail()
    }

    override fun addMarker(entity: MapMarkerExtraInfo, view: View, isSelected: Boolean) {
        val latLng = LatLng(entity.latLng.latitude, entity.latLng.longitude)
        // The selection flag is part of the key, so one point keeps two bitmaps, e.g.
        // "22.5_114.0_true" and "22.5_114.0_false"; once cached, a bitmap is reused even if a
        // different view is passed later.
        val bitmapCacheKey = "${entity.latLng.latitude}_${entity.latLng.longitude}_$isSelected"
        var viewBitmap = bitmapCache.get(bitmapCacheKey)
        if (viewBitmap == null) {
            viewBitmap = viewToBitmap(view)
            bitmapCache.put(bitmapCacheKey, viewBitmap)
        }
        val markerOption = MarkerOptions()
                .icon(BitmapDescriptorFactory.fromBitmap(viewBitmap))
                .position(latLng)
        val marker = googleMap?.addMarker(markerOption)
        marker?.run {
            // zIndex 1 keeps the selected marker drawn above unselected markers at 0.
            zIndex = if (isSelected) 1.0f else 0.0f
            tag = entity
        }
        if (isSelected) {
            selectedMarker = marker
        }
        // This key has no selection flag, so a second marker at the same coordinates replaces the
        // map entry without removing the earlier marker from the map.
        val key = "${entity.latLng.latitude}_${entity.latLng.longitude}"
        markerMap[key] = marker
    }

    override fun resetSelectedMarker(entity: MapMarkerExtraInfo, selectedView: View, unSelectedView: View?) {
        // The old selection is first redrawn unselected, which adds a new marker at its key. Only
        // then is the old marker object removed. If unSelectedView is null, the old selection just
        // disappears.
        if (selectedMarker != null && unSelectedView != null) {
            val extraInfo = selectedMarker?.tag as MapMarkerExtraInfo
            addMarker(extraInfo, unSelectedView, false)
        }
        selectedMarker?.remove()
        val key = "${entity.latLng.latitude}_${entity.latLng.longitude}"
        // Removes whatever marker is recorded at the target point before it is redrawn as
        // selected.
        markerMap[key]?.remove()
        addMarker(entity, selectedView, true)
    }

    override fun addInfoWindow(latitude: Double, longitude: Double, view: View, yOffset: Int) {
        // The map holds a single adapter, so each call replaces the previous info window view.
        val infoWindowAdapter = CustomInfoWindowAdapter(view, latitude, longitude)
        googleMap?.setInfoWindowAdapter(infoWindowAdapter)
    }

    override fun cleanAllMarker() {
        // Resetting selectedMarker stops resetSelectedMarker from redrawing a marker that clear()
        // has already removed.
        selectedMarker = null
        markerMap.clear()
        googleMap?.clear()
    }

    override fun moveToPoint(latitude: Double, longitude: Double) {
        val latLng = LatLng(latitude, longitude)
        // Always zooms to maxZoomLevel, as onLocationSuccess does.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, mapOptions.maxZoomLevel))
    }

    override fun getLatLonForXY(x: Int, y: Int): Pair<Double?, Double?>? {
        val point = Point(x, y)
        // If the map or projection is missing, this returns Pair(null, null), not null, because
        // run executes on the null receiver.
        return googleMap?.projection?.fromScreenLocation(point).run {
            Pair(this?.latitude, this?.longitude)
        }
    }

    override fun poiCitySearch(cityName: String, keyWord: String, pageNum: Int) {
        presenter?.poiCitySearch(cityName, keyWord, pageNum)
    }

    override fun onPoiSearchResult(mapLocationInfos: ArrayList<MapLocationInfo>) {
        mapOptions.onPoiSearchListener?.onPoiSearchResult(mapLocationInfos)
    }

    override fun poiNearSearch(latitude: Double, longitude: Double, keyWord: String, radius: Int, pageNum: Int) {
        presenter?.poiNearSearch(latitude, longitude, keyWord, radius, pageNum)
    }

    override fun inverseGeoQueryNearPoi(latitude: Double, longitude: Double, pageNum: Int) {
        presenter?.inverseGeoQueryNearPoi(latitude, longitude, pageNum)
    }

    override fun mapViewSpanShots(callback: (Bitmap) -> Unit) {
        googleMap?.snapshot { callback(it) }
    }

    @SuppressLint("CheckResult")
    override fun routePlanSearch(stLat: Double, stLon: Double, endLat: Double, endLon: Double) {
        // Distance is in meters: 800 gives walking, 3200 bicycling and 12000 driving. A null
        // distance, e.g. with no presenter yet, falls back to walking.
        val routeDistance = presenter?.routeDistance(stLat, stLon, endLat, endLon)
        // Travel mode chosen by distance in meters
        val mode = if (!routeDistance.isNull()) {
            requireNotNull(routeDistance)
            if (routeDistance < 1000) {
                "walking"
            } else if (routeDistance < 5000) {
                "bicycling"
            } else {
                "driving"
            }
        } else {
            "walking"
        }
        val observable = googleRepo.routePlanning(stLat, stLon, endLat, endLon, mode)
        // The response handler is attached here, and load is called on the result below.
        routePanningDispose = observable.doAction { response ->
            val allPoints = ArrayList<LatLng>()
            // Step polylines from every route and leg are appended in order into one list, so
            // alternative routes end up joined into a single line.
            response.routes?.forEach {
                it.legs?.forEach {
                    it.steps?.forEach {
                        val pointsStr = it.polyline?.points
                        if (pointsStr.isNotNullOrEmpty()) {
                            val points = PolylineDecoder.decode(requireNotNull(pointsStr))
                            allPoints.addAll(points.map { LatLng(it.latitude, it.longitude) })
                        }
                    }
                }
            }
            // A line needs at least two points; earlier route polylines stay on the map until
            // cleanAllMarker.
            if (allPoints.size >= 2) {
                googleMap?.addPolyline(
                        PolylineOptions().addAll(allPoints)
                )
            }
        }.observeError { }
        routePanningDispose?.load()
    }

    override fun removeLocationLayer() {
        googleMap?.isMyLocationEnabled = false
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Done here because the fragment's view exists by now; getMapAsync later calls onMapReady
        // on this fragment.
        googleMapView = view?.findViewById<MapView>(R.id.map_view_google)
        googleMapView?.onCreate(savedInstanceState)
        googleMapView?.getMapAsync(this)
    }

    override fun onStart() {
        super.onStart()
        googleMapView?.onStart()
    }

    override fun onResume() {
        super.onResume()
        googleMapView?.onResume()
    }

    override fun onPause() {
        super.onPause()
        googleMapView?.onPause()
    }

    override fun onStop() {
        super.onStop()
        googleMapView?.onStop()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        googleMapView?.onSaveInstanceState(outState)
    }

    override fun onLowMemory() {
        super.onLowMemory()
        googleMapView?.onLowMemory()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposes only a request that is not already disposed.
        if (routePanningDispose != null && !routePanningDispose?.isDisposed()!!) {
            routePanningDispose?.dispose()
        }
        googleMapView?.onDestroy()
    }

    // Shows the given view for the marker placed at latitude/longitude
    inner class CustomInfoWindowAdapter(private var veiw: View?, var latitude: Double, var longitude: Double) : GoogleMap.InfoWindowAdapter {

        override fun getInfoWindow(marker: Marker?): View? {
            // Exact double equality, so the view shows only for a marker at exactly these
            // coordinates.
            if (marker?.position?.latitude == latitude
                    && marker?.position?.longitude == longitude) {
                return veiw
            }
            return null
        }

        /**
         * With both methods returning null, other markers get the map's default info window.
         */
        override fun getInfoContents(marker: Marker?): View? {
            return null
        }
    }
}
