/*
 * Decides which map type the app should use from where the device is: after the user grants
 * location, phone-state and storage permissions, it reads the current position and picks Baidu
 * inside China or Google outside it. getMapType wraps the whole flow in an Observable whose work
 * starts only on subscription. That flow runs from the permission callback into getGPSLocation,
 * which keeps its LocationUtil in a field so destroy can detach it. It ends in setAppMapType,
 * which stores the choice in CoordinateUtil and emits it. When no position is found, an optional
 * interceptor supplies the type; otherwise the stream fails.
 */
package im.map

import android.Manifest
import android.annotation.SuppressLint
import android.arch.lifecycle.LifecycleObserver
import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import im.map.interceptor.GMTInterceptor
import im.map.util.GeoUtil
import im.map.util.LocationUtil
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * 原生地图客户端
 */
class NativeMapClient(private val context: Context, private val owner: LifecycleOwner) : LifecycleObserver {

    /**
     * Holds the LocationUtil of the latest lookup; it stays null until a subscription gets
     * permission granted.
     */
    private var locationUtil: LocationUtil? = null

    /** Stops a location lookup still waiting. */
    fun destroy() {
        // The ?. call lets destroy run before any lookup started without effect.
        locationUtil?.removeListener()
    }

    /**
     * 检查GPS定位并计算当前地图类型
     *
     * @param gmtInterceptor 拦截器
     * @return 发送当前地图类型的 Observable
     */
    @SuppressLint("CheckResult")
    fun getMapType(gmtInterceptor: GMTInterceptor? = null): Observable<MapType> {
        // Each subscription asks for permissions again and starts a new lookup, so subscribing
        // twice creates two LocationUtil instances.
        return Observable.create<MapType>(ObservableOnSubscribe<MapType> { emitter ->
            QuataRa.checkAndRequest(context,
                    arrayOf<String>(Manifest.permission.ACCESS_FINE_LOCATION,
                            Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.READ_PHONE_STATE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE),
                    R.string.exchange_permission_location,
                    object : PermissionCallback {
                        override fun onResult(isGranted: Boolean) {
                            if (isGranted) {
                                getGPSLocation(emitter, gmtInterceptor)
                            } else {
                                // On denial the stream ends with this error and emits no map type.
                                emitter.onError(Throwable(context.getString(R.string.location_permission_not_enabled)))
                            }

                        }
                    })
        })
                // 指定操作在子线程
                .subscribeOn(Schedulers.io())
                // 指定发送结果在主线程
                .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Overwrites the stored LocationUtil, so destroy only reaches the lookup started last.
     */
    private fun getGPSLocation(emitter: ObservableEmitter<MapType>, gmtInterceptor: GMTInterceptor?) {
        // 创建对象
        val locationUtil = LocationUtil(context)
        this.locationUtil = locationUtil
        // 获取当前经纬度
        locationUtil.getLngAndLat { location ->
            if (location == null) {
                if (gmtInterceptor != null) {
                    // The interceptor gets the LifecycleOwner and must call back with a type;
                    // until it does, the Observable neither emits nor completes.
                    gmtInterceptor.intercept(owner) { mapType ->
                        // GPS 获取失败时，由拦截器给出地图类型
                        setAppMapType(mapType, emitter)
                    }
                } else {
                    emitter.onError(Throwable(context.getString(R.string.failed_to_get_map_type)))
                }
            } else {
                // 经纬度在国内，设置地图返回对应的地图
                if (!GeoUtil.isOutOfChina(
                                // 纬度
                                location.latitude,
                                // 经度
                                location.longitude)) {
                    // 设置百度地图
                    setAppMapType(MapType.BAI_DU, emitter)
                } else {
                    // 设置谷歌地图
                    setAppMapType(MapType.GOOGLE, emitter)
                }
            }
        }
    }

    private fun setAppMapType(mapType: MapType, emitter: ObservableEmitter<MapType>) {
        var bIsGmsAvailable = GoogleApiAvailability
                .getInstance().isGooglePlayServicesAvailable(context) == ConnectionResult.SUCCESS
        // Example: GOOGLE with Play services missing is stored as BAI_DU_OVERSEAS_EDITION, while
        // BAI_DU is stored unchanged whatever the Play services state.
        if (mapType == MapType.GOOGLE && !bIsGmsAvailable) {
            // 需要海外地图但没有 GMS
            CoordinateUtil.setMapType(MapType.BAI_DU_OVERSEAS_EDITION)
        } else {
            CoordinateUtil.setMapType(mapType)
        }
        // Reads the type back from CoordinateUtil rather than emitting mapType, so subscribers see
        // the replacement type; exactly one value is emitted, then the stream completes.
        emitter.onNext(CoordinateUtil.getMapType())
        emitter.onComplete()
    }
}
