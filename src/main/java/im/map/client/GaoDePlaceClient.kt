/*
 * Adapts the AMap location and search SDKs to the BasePlaceClient contract: single location fixes,
 * keyword input tips, nearby and city POI searches, reverse geocoding, and straight-line distance.
 * Each request starts an asynchronous SDK call, and an inner listener converts the SDK result into
 * a list of MapLocationInfo. That list goes to a callback held in the PlaceClientOptions set by
 * configClient, so configClient must run before results can reach anyone. Paged POI searches keep
 * their query objects in fields, so later pages reuse what the first page set up.
 */
package im.map.client

import android.content.Context
import android.arch.lifecycle.LifecycleOwner
import com.amap.api.location.AMapLocation
import com.amap.api.location.AMapLocationClient
import com.amap.api.location.AMapLocationClientOption
import com.amap.api.location.AMapLocationListener
import com.amap.api.location.CoordinateConverter
import com.amap.api.location.DPoint
import com.amap.api.services.core.LatLonPoint
import com.amap.api.services.core.PoiItem
import com.amap.api.services.geocoder.GeocodeResult
import com.amap.api.services.geocoder.GeocodeSearch
import com.amap.api.services.geocoder.RegeocodeQuery
import com.amap.api.services.geocoder.RegeocodeResult
import com.amap.api.services.help.Inputtips
import com.amap.api.services.help.InputtipsQuery
import com.amap.api.services.help.Tip
import com.amap.api.services.poisearch.PoiResult
import com.amap.api.services.poisearch.PoiSearch
import im.map.location.LatLng
import im.map.model.map.MapLocationInfo
import im.map.model.map.PlaceClientOptions

/**
 * @Description 高德定位
 *
 */
class GaoDePlaceClient(context: Context, owner: LifecycleOwner) :
    BasePlaceClient(context, owner) {

    /**
     * Set to true inside the locationClient lazy initializer, so onDestroy can tell whether an
     * AMapLocationClient was built.
     */
    private var locationClientCreated = false

    /**
     * Holds the most recent PoiSearch started by poiNearSearch or poiCitySearch.
     */
    private var poiSearch: PoiSearch? = null
    /**
     * Built only when pageNum is 1; later pages change just its pageNum, so the keyword, page size
     * and filters come from the first-page call.
     */
    private var nearlyQuery: PoiSearch.Query? = null
    private var cityQuery: PoiSearch.Query? = null
    private var inputQuery: InputtipsQuery? = null

    /**
     * 搜索客户端 结果返回监听
     */
    inner class PoiSearchListener : PoiSearch.OnPoiSearchListener {

        /**
         * A null result or a null pois list produces an empty list, and that list is still
         * delivered, so a failed search reaches the caller as zero results.
         */
        override fun onPoiSearched(result: PoiResult?, resultCode: Int) {
            val list = mutableListOf<MapLocationInfo>()
            result?.pois?.let {
                for (poiItem in it) {
                    val mapLocationInfo = MapLocationInfo()
                    mapLocationInfo.setLatLng(
                        LatLng(
                            poiItem.latLonPoint.latitude,
                            poiItem.latLonPoint.longitude
                        )
                    )
                    mapLocationInfo.setAddressAlias(poiItem.title)
                    mapLocationInfo.setAddress(poiItem.snippet)
                    list.add(mapLocationInfo)
                }
            }
            // If no onPoiSearchListener is configured, the converted list is dropped.
            getPlaceClientOptions().onPoiSearchListener?.onPoiSearchResult(list)
        }

        override fun onPoiItemSearched(item: PoiItem?, resultCode: Int) {
        }
    }

    /**
     * 搜索客户端 结果返回监听
     */
    inner class SugSearchListener : Inputtips.InputtipsListener {

        /**
         * Each tip's name becomes the alias and its address the address. These results go to
         * onGetSuggestionResultListener, not to the POI listener.
         */
        override fun onGetInputtips(tips: MutableList<Tip>?, resultCode: Int) {
            val list = mutableListOf<MapLocationInfo>()
            tips?.let {
                for (tip in it) {
                    // Tips without coordinates, such as category suggestions, are skipped.
                    val point = tip.point ?: continue
                    val mapLocationInfo = MapLocationInfo()
                    mapLocationInfo.setLatLng(
                        LatLng(
                            point.latitude,
                            point.longitude
                        )
                    )
                    mapLocationInfo.setAddressAlias(tip.name)
                    mapLocationInfo.setAddress(tip.address)
                    list.add(mapLocationInfo)
                }
            }
            getPlaceClientOptions().onGetSuggestionResultListener?.onGetSuggestionResult(list)
        }
    }

    /**
     * 逆地理编码客户端 结果返回监听
     */
    inner class GeoSearchListener : GeocodeSearch.OnGeocodeSearchListener {

        /**
         * Province, city and district come from the regeocoded address, and one MapLocationInfo is
         * built for each nearby POI. The result goes to onPoiSearchListener, the same callback the
         * POI searches use.
         */
        override fun onRegeocodeSearched(result: RegeocodeResult?, resultCode: Int) {
            val list = mutableListOf<MapLocationInfo>()
            result?.regeocodeAddress?.let {
                val province = it.province
                val cityName = it.city
                val district = it.district
                it.pois?.let { pois ->
                    for (poiItem in pois) {
                        val mapLocationInfo = MapLocationInfo()
                        mapLocationInfo.setLatLng(
                            LatLng(
                                poiItem.latLonPoint.latitude,
                                poiItem.latLonPoint.longitude
                            )
                        )
                        mapLocationInfo.setAddressAlias(poiItem.title)
                        mapLocationInfo.setAddress(poiItem.snippet)
                        // A POI's own city and province win unless they are empty. For example, a
                        // POI with cityName "" takes the address's city instead. The district
                        // always comes from the address.
                        mapLocationInfo.setCityName(if (poiItem.cityName.isEmpty()) cityName else poiItem.cityName)
                        mapLocationInfo.setProvince(if (poiItem.provinceName.isEmpty()) province else poiItem.provinceName)
                        mapLocationInfo.setDistrict(district)
                        list.add(mapLocationInfo)
                    }
                }
            }
            getPlaceClientOptions().onPoiSearchListener?.onPoiSearchResult(list)
        }

        override fun onGeocodeSearched(result: GeocodeResult?, resultCode: Int) {
        }
    }

    //私有的延迟初始化客户端属性
    private val locationClientOption by lazy(LazyThreadSafetyMode.NONE) {
        // With LazyThreadSafetyMode.NONE this is built without locking on its first read, which
        // happens when locationClient is first accessed.
        val locationOption = AMapLocationClientOption()
        locationOption.setOnceLocationLatest(false)
        //内置逆地址转换器
        locationOption.setNeedAddress(true)
        //模拟定位
        locationOption.setMockEnable(true)
        //定位缓存
        locationOption.setLocationCacheEnable(false)
        //设置语言
        locationOption.setGeoLanguage(AMapLocationClientOption.GeoLanguage.DEFAULT)
        //定位模式
        locationOption.locationMode = AMapLocationClientOption.AMapLocationMode.Hight_Accuracy
        locationOption
    }

    private val locationClient by lazy(LazyThreadSafetyMode.NONE) {
        // Set before the client is constructed, as the first step of the initializer.
        locationClientCreated = true
        // The client receives the option object above and a single LocationListener for its whole
        // lifetime.
        AMapLocationClient(context).apply {
            setLocationOption(locationClientOption)
            setLocationListener(LocationListener())
        }
    }

    /**
     * These listeners are created once and shared by every suggestion request and every POI
     * search.
     */
    private val sugSearchListener by lazy(LazyThreadSafetyMode.NONE) { SugSearchListener() }
    private val poiSearchListener by lazy(LazyThreadSafetyMode.NONE) { PoiSearchListener() }
    /**
     * One GeocodeSearch instance, with one GeoSearchListener, serves every reverse-geocode
     * request.
     */
    private val geoCodeSearch by lazy(LazyThreadSafetyMode.NONE) {
        GeocodeSearch(context).apply {
            setOnGeocodeSearchListener(GeoSearchListener())
        }
    }

    /**
     * 定位监听
     */
    inner class LocationListener : AMapLocationListener {

        /**
         * Locating stops on the first callback, so each startLocating call yields at most one fix.
         * A null location or a non-zero errorCode reports a failure. A successful fix is reported
         * with an empty list as the second argument.
         */
        override fun onLocationChanged(location: AMapLocation?) {
            stopLocating()
            if (location == null || location.errorCode != 0) {
                getPlaceClientOptions().onLocationListener?.onLocationFailed()
                return
            }
            val mapLocationInfo = MapLocationInfo()
            mapLocationInfo.setLatLng(LatLng(location.latitude, location.longitude))
            mapLocationInfo.setAddressAlias(location.aoiName)
            mapLocationInfo.setAddress(location.address)
            mapLocationInfo.setDistrict(location.district)
            mapLocationInfo.setProvince(location.province)
            mapLocationInfo.setCityName(location.city)
            getPlaceClientOptions().onLocationListener?.onLocationResult(mapLocationInfo, mutableListOf())
        }
    }

    override fun onDestroy() {
        // The explicit super qualifier runs BasePlaceClient's cleanup before this client's
        // location cleanup.
        super<BasePlaceClient>.onDestroy()
        stopLocating()
        // Uses the flag to decide whether to destroy the AMap client.
        if (locationClientCreated)
            locationClient.onDestroy()
    }

    /**
     * 停止定位
     */
    override fun stopLocating() {
        locationClient.stopLocation()
    }

    /**
     * 开始定位
     */
    override fun startLocating() {
        locationClient.startLocation()
    }

    /**
     * 模糊查街道
     * @param cityName 城市
     * @param keyWord 关键字
     * @param pageNum 页
     */
    override fun sugSearch(cityName: String, keyWord: String, pageNum: Int) {
        // Only page 1 sends a request. Any later page gets an immediate empty list through
        // onPoiSearchListener.
        if (pageNum == 1) {
            inputQuery = InputtipsQuery(keyWord, cityName)
            // cityLimit restricts the tips to cityName.
            inputQuery?.cityLimit = true
            val poiSearch = Inputtips(getContext(), inputQuery)
            poiSearch.setInputtipsListener(sugSearchListener)
            poiSearch.requestInputtipsAsyn()
        } else {
            getPlaceClientOptions().onPoiSearchListener?.onPoiSearchResult(mutableListOf())
        }
    }

    /**
     * 附近查街道
     */
    override fun poiNearSearch(latitude:Double,longitude: Double,keyWord: String,radius:Int,pageNum: Int) {
        // Page 1 builds a new query with the keyword, no type and no city, and a page size of 10.
        // If pageNum is 3, the existing query is reused with pageNum 3, and the keyword passed on
        // this call is ignored.
        if (pageNum == 1) {
            nearlyQuery = PoiSearch.Query(keyWord, "","")
            nearlyQuery?.pageSize = 10
            nearlyQuery?.pageNum = pageNum
        }else{
            nearlyQuery?.pageNum = pageNum
        }

        // 确认搜索区域
        val poiSearch = PoiSearch(getContext(), nearlyQuery)
        // The search area is a circle centred on latitude/longitude with the given radius, and it
        // is rebuilt on every page.
        poiSearch.bound = PoiSearch.SearchBound(
            LatLonPoint(latitude, longitude),
            radius
        )
        //开始搜索POI检索
        poiSearch.setOnPoiSearchListener(poiSearchListener)
        poiSearch.searchPOIAsyn()
        // A new PoiSearch is created for each page and replaces the stored one.
        this.poiSearch = poiSearch
    }

    /**
     * 范围内查街道
     * @param cityName 城市
     * @param keyWord 关键字
     */
    override fun poiCitySearch(cityName: String,keyWord: String,pageNum: Int) {
        // Follows the same paging as poiNearSearch, but the query is scoped to cityName, and
        // cityLimit keeps results inside that city.
        if (pageNum == 1) {
            cityQuery = PoiSearch.Query(keyWord, "", cityName)
            cityQuery?.cityLimit = true
            cityQuery?.pageSize = 10
            cityQuery?.pageNum = pageNum
        }else{
            cityQuery?.pageNum = pageNum
        }
        val poiSearch = PoiSearch(getContext(), cityQuery)
        //开始搜索POI检索
        poiSearch.setOnPoiSearchListener(poiSearchListener)
        poiSearch.searchPOIAsyn()
        this.poiSearch = poiSearch
    }

    /**
     * 逆地址查周边POI
     * @param latitude 纬度
     * @param longitude 经度
     */
    override fun inverseGeoQueryNearPoi(latitude: Double, longitude: Double,pageNum: Int) {
        if (pageNum == 1) {
            // The point is treated as AMap coordinates, with a search radius of 10000. Only page 1
            // queries, and its result arrives through GeoSearchListener.
            geoCodeSearch.getFromLocationAsyn(
                RegeocodeQuery(
                    LatLonPoint(latitude, longitude),
                    10000f,
                    GeocodeSearch.AMAP
                )
            )
        } else {
            // Reverse geocoding is not paged here, so pages after the first answer at once with an
            // empty list.
            getPlaceClientOptions().onPoiSearchListener?.onPoiSearchResult(mutableListOf())
        }
    }

    /**
     * 计算距离
     */
    override fun calculationDistance(
        startLat: Double,
        startLon: Double,
        endLat: Double,
        endLon: Double,
        block: (distance: Double?) -> Unit
    ) {
        // The float distance from AMap is widened to Double. The block is called synchronously,
        // before this method returns, and never receives null from this path.
        block(CoordinateConverter.calculateLineDistance(DPoint(startLat,startLon),DPoint(endLat, endLon)).toDouble())
    }

    override fun configClient(mapClientOptions: PlaceClientOptions) {
        // Replaces the options that every listener above reads when it delivers results.
        setPlaceClientOptions(mapClientOptions)
    }

}
