/*
 * Fronts a map fragment that exists only after a map type has been fetched, and forwards most Map
 * calls to that fragment. The first call made while no fragment exists starts a fetch through
 * NativeMapClient, and calls made during the fetch wait in a queue, with configMap kept apart. On
 * success the factory builds the fragment and the init state turns false, so its observer runs the
 * config block and then drains the queue. On failure the listener receives a MapError, and the
 * next call starts a new attempt.
 */
package im.map

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.view.View
import android.support.v4.app.FragmentManager
import android.arch.lifecycle.Lifecycle
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.OnLifecycleEvent
import app.net.ELive
import eth.toELive
import im.map.http.HttpTransformer
import im.map.interceptor.GMTInterceptor
import im.map.listener.map.Map
import im.map.model.map.MapMarkerExtraInfo
import im.map.model.map.MapOptions
import im.map.baidu.BaseMapFrag
import app.live.Live
import app.live.onError
import app.live.onSuccess
import app.live.subscribe
import util.lang.handle
import java.util.concurrent.LinkedBlockingQueue

class MapFragProxy(private var context: Context? = null,
                   private var owner: LifecycleOwner? = null,
                   private val gmtInterceptor: GMTInterceptor? = null): LifecycleObserver, Map {

    /**
     * Stays null until a fetch succeeds, and while it is null the calls routed through getMapFrag
     * wait instead of running.
     */
    private var mapFrag: BaseMapFrag? = null
    private var mapClient: NativeMapClient? = null

    /**
     * Receives (true, null) after a successful fetch or (false, error) after a failed one; there
     * is a single slot, which addPlaceProxyInitListener replaces.
     */
    var onMapFragProxyInitListener: ((isInitSuccess: Boolean, throwable: MapError?) -> Unit)? = null

    /**
     * Only the latest configMap block is kept, and it runs before the queued calls once the fetch
     * has finished.
     */
    private var configMapBlock: (() -> Unit)? = null

    /**
     * Null means no attempt has been made yet, true means a fetch is running, and false means the
     * fragment is ready.
     */
    private val liveIsIniting = Live<Boolean>()

    /**
     * Set on error so that the next getMapFrag call starts a fresh attempt, even though the state
     * is still true.
     */
    private var isInitFailed = false

    /**
     * The blocks called while the map is still initialising, however many.
     */
    private val workingQueue by lazy { LinkedBlockingQueue<() -> Unit>() }

    init {
        addObserver()

        // Fires when the state turns false, which happens only after mapFrag has been set, so
        // every stored block runs against a real fragment.
        liveIsIniting.observe(owner) {
            if(!it){
                configMapBlock?.invoke()
                // Suppose addMarker calls A, B and C arrive before the fetch ends. A starts the
                // fetch, B and C are queued at once, and A is queued only in onSuccess, so the
                // drain runs the config block, then B, C and A.
                while (!workingQueue.isEmpty()){
                    workingQueue.poll().invoke()
                }
            }
        }
    }

    override fun cleanAllMarker() {
        getMapFrag(false){
            mapFrag?.cleanAllMarker()
        }
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy(){
        // The proxy stops holding the owner and its context, and any waiting calls are discarded.
        context = null
        owner = null

        mapClient?.destroy()
        workingQueue.clear()
    }

    override fun removeLocationLayer() {
        // This call does not go through getMapFrag, so it does nothing before the fragment exists.
        mapFrag?.removeLocationLayer()
    }

    private fun addObserver(){
        owner?.lifecycle?.addObserver(this)
    }

    override fun locating(moveToRegistrationPoint: Boolean) {
        getMapFrag(false){
            mapFrag?.locating(moveToRegistrationPoint)
        }
    }

    override fun mapViewSpanShots(lat: Double, lng: Double): ELive<String>? {
        // Returns null until the fragment exists instead of waiting for it.
        return mapFrag?.mapViewSpanShots(lat, lng)
    }

    // Runs the block at once when the map fragment exists; otherwise starts the map
    // initialisation (only once) and keeps the block until initialisation has finished.
    @SuppressLint("CheckResult")
    private fun getMapFrag(isConfigMapBlock: Boolean = false, block: () -> Unit) {
        if (mapFrag == null) {
            // The state is checked and set while the lock is held.
            synchronized(this) {
                context.handle(owner) { resultContext, lifeOwner ->
                    if (liveIsIniting.value == null || isInitFailed) {
                        isInitFailed = false
                        liveIsIniting.value = true
                        val client = NativeMapClient(resultContext, lifeOwner)

                        client
                            .getMapType(gmtInterceptor)
                            .compose(HttpTransformer.bindLifecycle(lifeOwner))
                            .toELive()
                            .onSuccess {
                                if (mapFrag == null) {
                                    mapFrag = MapFragFactory.create()
                                }
                                // The block that started the fetch is stored only here, after
                                // success.
                                if (isConfigMapBlock) {
                                    configMapBlock = block
                                } else {
                                    workingQueue.add(block)
                                }
                                // Setting the state to false triggers the observer in init, which
                                // runs the stored blocks.
                                liveIsIniting.value = false
                                onMapFragProxyInitListener?.invoke(true, null)
                            }
                            .onError {
                                val error = MapError()
                                // The error code is converted to Int for MapError.
                                error.code = it.code.toInt()
                                error.msg = it.msg
                                isInitFailed = true
                                onMapFragProxyInitListener?.invoke(false, error)
                            }
                            .subscribe()

                        mapClient = client
                    } else {
                        if (isConfigMapBlock) {
                            configMapBlock = block
                        } else {
                            workingQueue.add(block)
                        }
                    }
                }
            }
        } else {
            // The fragment is ready, so the block runs at once on the caller's thread.
            block.invoke()
        }
    }

    /** The map's picture, when the map is there. */
    fun capture(block: (Bitmap) -> Unit) {
        getMapFrag(false) {
            mapFrag?.mapViewSpanShots(block)
        }
    }

    fun destroy() = onDestroy()

    fun addPlaceProxyInitListener(block: ((isInitSuccess: Boolean, throwable: MapError?) -> Unit)){
        onMapFragProxyInitListener = block

    }

    override fun configMap(mapOptions: MapOptions) {
        // Marked as the config block, so a later configMap made before the fetch ends replaces
        // this one.
        getMapFrag(true) {
            mapFrag?.configMap(mapOptions)
        }
    }

    override fun addMarker(entity: MapMarkerExtraInfo, view: View, isSelected: Boolean) {
        getMapFrag(false){
            mapFrag?.addMarker(entity, view, isSelected)
        }
    }

    override fun resetSelectedMarker(entity: MapMarkerExtraInfo, selectedView: View, unSelectedView: View?) {
        getMapFrag(false){
            mapFrag?.resetSelectedMarker(entity, selectedView, unSelectedView)
        }
    }

    override fun addInfoWindow(latitude: Double, longitude: Double, view: View, yOffset: Int) {
        getMapFrag(false){
            mapFrag?.addInfoWindow(latitude, longitude, view, yOffset)
        }
    }

    override fun inverseGeoQueryNearPoi(latitude: Double, longitude: Double, pageNum: Int) {
        getMapFrag(false){
            mapFrag?.inverseGeoQueryNearPoi(latitude, longitude, pageNum)
        }
    }

    override fun moveToPoint(latitude: Double, longitude: Double) {
        getMapFrag(false){
            mapFrag?.moveToPoint(latitude, longitude)
        }
    }

    override fun poiCitySearch(cityName: String, keyWord: String, pageNum: Int) {
        getMapFrag(false){
            mapFrag?.poiCitySearch(cityName, keyWord, pageNum)
        }
    }

    override fun poiNearSearch(latitude: Double, longitude: Double, keyWord: String, radius: Int, pageNum: Int) {
        getMapFrag(false){
            mapFrag?.poiNearSearch(latitude, longitude, keyWord, radius, pageNum)
        }
    }

    override fun routePlanSearch(stLat: Double, stLon: Double, endLat: Double, endLon: Double) {
        getMapFrag(false){
            mapFrag?.routePlanSearch(stLat, stLon, endLat, endLon)
        }
    }

    fun addFragToView(viewId: Int, fragManager: FragmentManager) {
        getMapFrag(false){
            val transaction = fragManager.beginTransaction()
            mapFrag?.let { newMap ->
                transaction
                    .add(viewId, newMap)
                    .commit()
            }
        }
    }

    companion object {
        /** Sets up a map and tells [listener] the proxy, or why it failed. */
        fun load(context: Context, owner: LifecycleOwner, gmtInterceptor: GMTInterceptor?, listener: OnMapFragProxyInitedListener) {
            val proxy = MapFragProxy(context, owner, gmtInterceptor)
            // Translates the proxy's callback into the listener's form: the proxy on success, or a
            // Throwable carrying the error message on failure.
            proxy.addPlaceProxyInitListener { _, error ->
                if (error == null) listener.onMapFragProxyInited(proxy, null)
                else listener.onMapFragProxyInited(null, Throwable(error.msg))
            }
            // The empty block only starts the fetch, so that the listener hears the outcome.
            proxy.getMapFrag(false) {}
        }
    }
}
