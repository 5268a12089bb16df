/*
 * Hosts a Baidu TextureMapView and carries out BaseMapFrag's map operations on it: markers, info
 * windows, camera moves, snapshots, POI searches and route planning. When the map reports it has
 * loaded, the fragment builds a MapPresenter that reports location and POI results back to this
 * fragment; whenever getPresenter() returns null, the calls made through it are skipped. Those
 * results come back through onLocationSuccess, onLocationFail and onPoiSearchResult, which pass
 * them on to the listeners held in the MapOptions set by configMap. Location and marker
 * coordinates go through CoordinateUtil before they are drawn. Markers are tracked in markerMap
 * under a "lat_lng" key, the one highlighted marker is held in selectedMarker, and a single
 * RoutePlanSearch draws its route results as overlays.
 */
package im.map.view.map

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.Point
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.baidu.mapapi.map.BaiduMap
import com.baidu.mapapi.map.BitmapDescriptorFactory
import com.baidu.mapapi.map.InfoWindow
import com.baidu.mapapi.map.MapStatus
import com.baidu.mapapi.map.MapStatusUpdateFactory
import com.baidu.mapapi.map.Marker
import com.baidu.mapapi.map.MarkerOptions
import com.baidu.mapapi.map.MyLocationConfiguration
import com.baidu.mapapi.map.MyLocationData
import com.baidu.mapapi.map.TextureMapView
import com.baidu.mapapi.model.LatLng
import com.baidu.mapapi.search.route.BikingRoutePlanOption
import com.baidu.mapapi.search.route.BikingRouteResult
import com.baidu.mapapi.search.route.DrivingRoutePlanOption
import com.baidu.mapapi.search.route.DrivingRouteResult
import com.baidu.mapapi.search.route.IndoorRouteResult
import com.baidu.mapapi.search.route.MassTransitRouteResult
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener
import com.baidu.mapapi.search.route.PlanNode
import com.baidu.mapapi.search.route.RoutePlanSearch
import com.baidu.mapapi.search.route.TransitRouteResult
import com.baidu.mapapi.search.route.WalkingRoutePlanOption
import com.baidu.mapapi.search.route.WalkingRouteResult

import app.build.Logger

import im.map.CoordinateUtil
import im.map.MapPresenter
import im.map.R
import im.map.baidu.BaseMapFrag
import im.map.builder.PlaceClientOptionsBuilder
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnPoiSearchListener
import im.map.model.map.MapLocationInfo
import im.map.model.map.MapMarkerExtraInfo
import im.map.model.map.MapOptions
import im.map.util.GeoPoint
import im.map.util.route.overlay.BikingRouteOverlay
import im.map.util.route.overlay.DrivingRouteOverlay
import im.map.util.route.overlay.WalkingRouteOverlay

import vector.ext.ToastUtils
import vector.ext.isNull

import java.util.ArrayList
import java.util.HashMap

class BaiduMapFrag : BaseMapFrag(), OnLocationRelustListener,
    OnPoiSearchListener {

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private lateinit var mapView: TextureMapView
    /**
     * The marker most recently added with isSelected true. resetSelectedMarker swaps it out,
     * cleanAllMarker drops it, and the marker click listener reads its entity as the previous
     * selection.
     */
    private var selectedMarker: Marker? = null
    /**
     * The last location fix pushed to the map's location layer, built in onLocationSuccess from
     * converted coordinates.
     */
    private var lastLocationData: MyLocationData? = null

    /**
     * Keyed by converted "lat_lng" with no selection flag, so a selected marker and an unselected
     * marker at the same point share one entry. A later addMarker at that point overwrites the
     * entry but does not remove the older Marker from the map.
     */
    override val markerMap: HashMap<String, Marker> by lazy(::createMarkerMap)
    /**
     * One search instance serves every route request; it is destroyed in onDestroy.
     */
    private val routePlanSearch: RoutePlanSearch = RoutePlanSearch.newInstance()

    init {
        // The listener is registered at construction, so every later walking, biking or driving
        // search reports to GetRoutePlanResultListener.
        routePlanSearch.setOnGetRoutePlanResultListener(GetRoutePlanResultListener())
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.frag_baidu_map, container, false)
        // The !! throws if the layout lacks this view. Since mapView is lateinit, any method that
        // touches it before onCreateView throws instead.
        mapView = view.findViewById<TextureMapView>(R.id.map_view_baidu)!!
        return view
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        mapView.showZoomControls(false)
        val map = mapView.map

        //显示我的位置
        map.isMyLocationEnabled = true
        //设置缩放级别
        map.setMaxAndMinZoomLevel(map.maxZoomLevel, map.minZoomLevel)


        // 从位图创建BitmapDescriptor对象
        val bitmap = BitmapFactory.decodeResource(context?.resources, getMapOptions().locationDrawableRes)
        // The location icon is scaled to the width and height in the current MapOptions before it
        // becomes the location-layer marker.
        val newBitmap = Bitmap.createScaledBitmap(
            bitmap,
            getMapOptions().locationMarkerWidth,
            getMapOptions().locationMarkerHeight,
            true
        )
        // NORMAL mode keeps the camera where it is when location updates arrive; the true flag
        // enables the direction arrow.
        val locationConfiguration = MyLocationConfiguration(
            MyLocationConfiguration.LocationMode.NORMAL,
            true,
            BitmapDescriptorFactory.fromBitmap(newBitmap)
        )
        // Both accuracy-circle colours are transparent, so the circle is hidden even though
        // onLocationSuccess still passes an accuracy radius.
        locationConfiguration.accuracyCircleFillColor = Color.TRANSPARENT
        locationConfiguration.accuracyCircleStrokeColor = Color.TRANSPARENT
        map.setMyLocationConfiguration(locationConfiguration)

        //标点击事件监听
        map.setOnMarkerClickListener {
            // info is the entity of the previously selected marker, or null if there is none; the
            // clicked marker's own entity is passed first. Returning true marks the click as
            // handled.
            val info = selectedMarker?.extraInfo?.getSerializable("marker_extra_entity_info") as MapMarkerExtraInfo?
            getMapOptions().onMapOperationListener?.onClickMarker(it.extraInfo["marker_extra_entity_info"] as MapMarkerExtraInfo, info)
            true
        }

        //地图移动监听
        map.setOnMapStatusChangeListener(object : BaiduMap.OnMapStatusChangeListener {
            override fun onMapStatusChangeStart(status: MapStatus?) {
                Logger.log(status?.bound?.toString())

            }

            // Stores the reason code so that onMapStatusChangeFinish can tell a gesture from a
            // move the app started.
            override fun onMapStatusChangeStart(status: MapStatus?, reason: Int) {
                setMoveReason(reason)
            }

            override fun onMapStatusChange(status: MapStatus?) {
                Logger.log(status?.bound?.toString())
            }

            override fun onMapStatusChangeFinish(status: MapStatus?) {
                // If status is null, the listener receives an info object whose latLng was never
                // set here.
                val info = MapLocationInfo()
                status?.let {
                    info.latLng = GeoPoint(it.target.latitude, it.target.longitude)
                }

                // 1: moved by gesture, 3: moved by the app
                when (getMoveReason()) {
                    // Any reason other than 1 or 3 fires no callback.
                    1 -> {
                        getMapOptions().onMapOperationListener?.onMapGesturesMoveEnd(info)
                    }
                    3 -> {
                        getMapOptions().onMapOperationListener?.onMapAutoMoveEnd(info)
                    }
                }
            }
        })

        // The presenter is created only once the map has loaded, and onMapReady is fired after it
        // is set, so locating and searches called from onMapReady reach a presenter.
        map.setOnMapLoadedCallback {
            setPresenter(
                MapPresenter(requireContext(), this@BaiduMapFrag).apply {
                    setClientOptions(
                        PlaceClientOptionsBuilder()
                            .locationListener(this@BaiduMapFrag)
                            .poiSearchListener(this@BaiduMapFrag)
                            .create()
                    )
                }
            )

            getMapOptions().onMapOperationListener?.onMapReady()
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun configMap(mapOptions: MapOptions) {
        // Only stores the options; the location icon settings are read from them in
        // onActivityCreated.
        setMapOptions(mapOptions)
    }

    override fun locating(enable: Boolean) {
        // The flag is stored before location starts, because onLocationSuccess reads it to decide
        // whether to move the camera to the fix.
        setMoveToRegistrationPoint(enable)
        getPresenter()?.startLocation()
    }

    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        // Returns without notifying the listener when the map is unavailable.
        if (mapView.map == null) return

        // The listener gets the fix as it arrived, before the coordinate conversion below.
        getMapOptions().onLocationListener?.onLocationSuccess(info, poiInfos)

        //使用百度地图的经纬度
        val lat = CoordinateUtil.convertLatitude(info.latLng.latitude, info.latLng.longitude)
        val lng = CoordinateUtil.convertLongitude(info.latLng.latitude, info.latLng.longitude)


        // info.radius becomes the accuracy value and info.direction the heading shown by the
        // location arrow.
        lastLocationData = MyLocationData.Builder()
            .accuracy(info.radius.toFloat())
            .direction(info.direction.toFloat())
            .latitude(lat)
            .longitude(lng)
            .build()
        mapView.map.setMyLocationData(lastLocationData)
        //定位成功后缩放
        if (isMoveToRegistrationPoint()) {
            // Moves to the fix at MapOptions.maxZoomLevel, not at the current zoom.
            mapView.map.animateMapStatus(
                MapStatusUpdateFactory.newLatLngZoom(
                    LatLng(
                        lat,
                        lng
                    ),
                    getMapOptions().maxZoomLevel
                )
            )
        }
    }

    override fun onLocationFail() {
        getMapOptions().onLocationListener?.onLocationFail()
    }

    /**
     * Adds one marker at the entity's converted position. The bitmap cache key includes
     * isSelected: for example "30.1_120.2_true" and "30.1_120.2_false" keep separate images for
     * one point, and the first icon rendered under a key is reused even if a different icon view
     * is passed later.
     */
    override fun addMarker(entity: MapMarkerExtraInfo, icon: View, isSelected: Boolean) {
        val latLng = GeoPoint(
            CoordinateUtil.convertLatitude(entity.latLng.latitude, entity.latLng.longitude),
            CoordinateUtil.convertLongitude(entity.latLng.latitude, entity.latLng.longitude)
        )

        val location = LatLng(latLng.latitude, latLng.longitude)
        val key = "${latLng.latitude}_${latLng.longitude}_$isSelected"

        var bitmap = markerBitmapMap[key]
        if (bitmap == null) {
            bitmap = icon.makeBitmap()
            markerBitmapMap[key] = bitmap
        }

        //添加Marker
        val extraInfo = Bundle()
        // resetSelectedMarker and the click listener read the entity back from this key.
        extraInfo.putSerializable("marker_extra_entity_info", entity)
        extraInfo.putBoolean("marker_selected_flag", isSelected)

        val options = MarkerOptions()
            .position(location)
            .extraInfo(extraInfo)
            .perspective(true)
            .icon(BitmapDescriptorFactory.fromBitmap(bitmap))
        val marker = mapView.map.addOverlay(options) as Marker
        if (isSelected) {
            // Drawn above overlapping markers and remembered as the current selection.
            marker.setToTop()
            selectedMarker = marker
        }
        markerMap["${latLng.latitude}_${latLng.longitude}"] = marker

    }

    /**
     * Swaps the selection. The old selected entity is re-added unselected with newIcon, the old
     * selected Marker is removed, whatever marker is stored at the entity's point is removed, and
     * the entity is added as selected. If newIcon is null, the old selection is removed without
     * being redrawn.
     */
    override fun resetSelectedMarker(entity: MapMarkerExtraInfo, icon: View, newIcon: View?) {
        if (selectedMarker != null && newIcon != null) {
            val info =
                selectedMarker!!.extraInfo.getSerializable("marker_extra_entity_info") as MapMarkerExtraInfo
            // Re-adding first replaces the markerMap entry for the old point with the new
            // unselected marker, so the remove on the next line only drops the old selected
            // object.
            addMarker(info, newIcon, false)
        }
        selectedMarker?.remove()

        val latLng = GeoPoint(
            CoordinateUtil.convertLatitude(entity.latLng.latitude, entity.latLng.longitude),
            CoordinateUtil.convertLongitude(entity.latLng.latitude, entity.latLng.longitude)
        )
        // Uses the same converted key format as addMarker, so the lookup finds the marker that
        // addMarker stored for this entity.
        val oldMarker = markerMap["${latLng.latitude}_${latLng.longitude}"]
        oldMarker?.remove()


        addMarker(entity, icon, true)
    }

    override fun addInfoWindow(
        latitude: Double,
        longitude: Double,
        infoLayout: View,
        yOffset: Int
    ) {
        // yOffset shifts the window vertically from the given point; the latitude and longitude
        // are used without CoordinateUtil conversion.
        val mInfoWindow = InfoWindow(
            infoLayout, LatLng(
                latitude,
                longitude
            ), yOffset
        )
        // 显示InfoWindow
        mapView.map.showInfoWindow(mInfoWindow)
    }

    /**
     * Both references are cleared along with the map's overlays. The markerBitmapMap cache is
     * kept, so later markers at the same keys reuse the cached images.
     */
    override fun cleanAllMarker() {
        selectedMarker = null
        markerMap.clear()
        mapView.map.clear()
    }

    override fun moveToPoint(latitude: Double, longitude: Double) {
        // Always zooms to MapOptions.maxZoomLevel, and the coordinates are used as given, unlike
        // the converted marker positions.
        mapView.map.animateMapStatus(
            MapStatusUpdateFactory.newLatLngZoom(
                LatLng(
                    latitude,
                    longitude
                ), getMapOptions().maxZoomLevel
            )
        )
    }

    override fun getLatLonForXY(x: Int, y: Int): Pair<Double?, Double?>? {
        val point = Point(x, y)
        // Converts a screen pixel into map coordinates through the current projection.
        val latLng = mapView.map.projection.fromScreenLocation(point)

        return Pair(latLng.latitude, latLng.longitude)
    }

    /**
     * 调起PoiSearch功能，设置参数值
     * @param city
     * @param keyword
     */
    override fun poiCitySearch(city: String, keyword: String, page: Int) {
        // Results arrive later through onPoiSearchResult.
        getPresenter()?.poiCitySearch(city, keyword, page)
    }

    /**
     * 调起PoiSearch功能，设置参数值
     * @param latitude
     * @param longitude
     * @param keyword
     * @param km
     */
    override fun poiNearSearch(
        latitude: Double,
        longitude: Double,
        keyword: String,
        km: Int,
        page: Int
    ) {
        // Results arrive later through onPoiSearchResult.
        getPresenter()?.poiNearSearch(latitude, longitude, keyword, km, page)
    }

    override fun onPoiSearchResult(mapLocationInfos: ArrayList<MapLocationInfo>) {
        // Forwards presenter results unchanged to the listener in MapOptions.
        getMapOptions().onPoiSearchListener?.onPoiSearchResult(mapLocationInfos)
    }

    override fun mapViewSpanShots(callback: (Bitmap) -> Unit) {
        // The snapshot is delivered asynchronously through SnapshotCallback; if the map is null,
        // the callback is never called.
        mapView.map?.snapshot(SnapshotCallback(callback))
    }

    override fun inverseGeoQueryNearPoi(latitude: Double, longitude: Double, page: Int) {
        // Results arrive later through onPoiSearchResult.
        getPresenter()?.inverseGeoQueryNearPoi(latitude, longitude, page)
    }

    /**
     * Chooses the travel mode from the presenter's distance value. For example, 800 gives walking,
     * 3000 gives biking, 12000 gives driving, and a null distance (including no presenter) falls
     * back to biking.
     */
    override fun routePlanSearch(stLat: Double, stLon: Double, endLat: Double, endLon: Double) {
        val start = PlanNode.withLocation(LatLng(stLat, stLon))
        val end = PlanNode.withLocation(LatLng(endLat, endLon))

        // The plain let also runs when getDistance yields null, which is why the null branch comes
        // first.
        getPresenter()?.getDistance(stLat, stLon, endLat, endLon).let {
            when {
                it.isNull() -> {
                    routePlanSearch.bikingSearch(BikingRoutePlanOption().from(start).to(end))
                }
                requireNotNull(it) < 1000 -> {
                    routePlanSearch.walkingSearch(WalkingRoutePlanOption().from(start).to(end))
                }
                it < 5000 -> {
                    routePlanSearch.bikingSearch(BikingRoutePlanOption().from(start).to(end))
                }
                else -> {
                    routePlanSearch.drivingSearch(DrivingRoutePlanOption().from(start).to(end))
                }
            }
        }
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun removeLocationLayer() {
        // Hides the location layer without stopping location updates.
        mapView?.map?.setMyLocationEnabled(false)
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    private fun createMarkerMap() = HashMap<String, Marker>()

    ////////////////////////////////////////////////////////////////////////////////////////////////

    override fun onResume() {
        super.onResume()
        // The map view needs these lifecycle calls passed on to it.
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The route search is released before the map view is destroyed.
        routePlanSearch.destroy()
        mapView.onDestroy()
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////

    /**
     * 地图截屏回调
     */
    private class SnapshotCallback(val callback: (Bitmap) -> Unit) : BaiduMap.SnapshotReadyCallback {
        /**
         * Hands the captured map bitmap to the caller's lambda.
         */
        override fun onSnapshotReady(bitmap: Bitmap) {
            callback.invoke(bitmap)
        }
    }

    /**
     * 规划线路回调
     */
    inner class GetRoutePlanResultListener : OnGetRoutePlanResultListener {
        /**
         * A null result is ignored. An empty result shows the failure toast. Otherwise only the
         * first route line is drawn, and earlier route overlays are not removed here.
         */
        override fun onGetWalkingRouteResult(result: WalkingRouteResult?) {
            result?.let {
                if (result.routeLines.isNotEmpty()) {
                    val overlay = WalkingRouteOverlay(mapView.map)
                    overlay.setData(result.routeLines[0])
                    overlay.addToMap()
                } else {
                    ToastUtils.show(getString(R.string.map_route_planning_failure))
                }
            }
        }

        /**
         * routePlanSearch never requests indoor routes, so this stays empty.
         */
        override fun onGetIndoorRouteResult(result: IndoorRouteResult?) {

        }

        /**
         * Mass transit routes are never requested by this class.
         */
        override fun onGetMassTransitRouteResult(result: MassTransitRouteResult?) {

        }

        /**
         * Transit routes are never requested by this class.
         */
        override fun onGetTransitRouteResult(result: TransitRouteResult?) {

        }

        /**
         * Same handling as walking: nothing for null, the failure toast for no lines, and the
         * first line drawn otherwise.
         */
        override fun onGetBikingRouteResult(result: BikingRouteResult?) {
            result?.let {
                if (result.routeLines.isNotEmpty()) {
                    val overlay = BikingRouteOverlay(mapView.map)
                    overlay.setData(result.routeLines[0])
                    overlay.addToMap()
                } else {
                    ToastUtils.show(getString(R.string.map_route_planning_failure))
                }
            }
        }

        /**
         * Same handling as walking, drawn with the driving overlay.
         */
        override fun onGetDrivingRouteResult(result: DrivingRouteResult?) {
            result?.let {
                if (result.routeLines.isNotEmpty()) {
                    val overlay = DrivingRouteOverlay(mapView.map)
                    overlay.setData(result.routeLines[0])
                    overlay.addToMap()
                } else {
                    ToastUtils.show(getString(R.string.map_route_planning_failure))
                }
            }
        }
    }
}
