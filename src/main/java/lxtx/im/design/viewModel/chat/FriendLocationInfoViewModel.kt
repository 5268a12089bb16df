/*
 * Holds the map state for a friend-location screen. loadMapFrag asks MapFragProxy to build the
 * map, and then publishes either the proxy or the load error. The class also serves as the
 * location and map-operation listener. liveLocationCom starts as true, is set to true after a
 * gesture move and to false after an automatic move. liveIsGesturesMoveMap is set to true when a
 * location attempt ends, whether it succeeded or failed.
 */
package lxtx.im.design.viewModel.chat

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import exchange.impl.interceptor.AreaCodeInterceptor
import im.map.MapFragProxy
import im.map.OnMapFragProxyInitedListener
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnMapOperationListener
import im.map.model.map.MapLocationInfo
import im.map.model.map.MapMarkerExtraInfo
import java.util.ArrayList
import lib.chat.ui.viewModel.BaseViewModel
import app.live.Live
import lxtx.im.app.R
import vector.ext.ToastUtils

class FriendLocationInfoViewModel : BaseViewModel(), OnLocationRelustListener,
    OnMapOperationListener {

    val liveMapProxy = Live<MapFragProxy?>()
    val liveLoadMapError = Live<Throwable?>()
    val liveIsGesturesMoveMap = Live<Boolean>()
    val liveLocationCom = Live<Boolean>()

    init {
        liveLocationCom.value = true
    }
    /**
     * Each callback sets only one of liveMapProxy or liveLoadMapError, depending on whether a
     * proxy came back, and the published throwable may be null.
     */
    fun loadMapFrag(context : Context , owner: LifecycleOwner) {
        MapFragProxy.load(
            context , owner , AreaCodeInterceptor() , OnMapFragProxyInitedListener { proxy, throwable ->
                if (proxy != null) {
                    liveMapProxy.value = proxy
                } else {
                    liveLoadMapError.value = throwable
                }
            }
        )
    }

    override fun onMapReady() {
        // 地图显示了
    }

    override fun onLocationFail() {
        // 定位失败
        ToastUtils.show(R.string.chat_friend_location_fail)
        // A failure shows a toast but still sets the same flag that success sets.
        liveIsGesturesMoveMap.value = true
    }

    override fun onLocationSuccess(info: MapLocationInfo, poiInfos: ArrayList<MapLocationInfo>) {
        // 定位成功
        liveIsGesturesMoveMap.value = true
    }

    override fun onMapGesturesMoveEnd(info: MapLocationInfo) {
        // 当用户手势将地图移动后触发
        liveLocationCom.value = true
    }

    override fun onMapAutoMoveEnd(info: MapLocationInfo) {
        // 当地图自动移动后触发
        liveLocationCom.value = false
    }

    /**
     * This returns true for every marker click, and neither marker entity is read.
     */
    override fun onClickMarker(
        clickMarkerEntity: MapMarkerExtraInfo,
        selectedMarkerEntity: MapMarkerExtraInfo?
    ): Boolean {
        // 点击了marker
        return true
    }

}
