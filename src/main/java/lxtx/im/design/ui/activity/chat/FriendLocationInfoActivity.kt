/*
 * Shows one shared location. setViews fills the texts and asks the view model to load a map
 * fragment. When its proxy arrives, the screen attaches it, places a marker and centres there. The
 * proxy is kept in map for a later route. The three MapOperationOptionsListener callbacks receive
 * the choice made in the options dialog.
 */
package lxtx.im.design.ui.activity.chat

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.widget.ImageView
import android.widget.TextView
import im.map.MapFragProxy
import im.map.MapType
import im.map.builder.MapOptionsBuilder
import im.map.model.map.MapLocationInfo
import im.map.model.map.MapMarkerExtraInfo
import im.map.util.LocationUtil
import im.map.util.PolylineDecoder
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.ui.dialog.MapOperationOptionsDialog
import lxtx.im.design.ui.dialog.MapOperationOptionsListener
import lxtx.im.design.viewModel.chat.FriendLocationInfoViewModel
import vector.ext.bind.bindView
import vector.ext.toast
import vector.ext.ui.onClick

/**
 * A place a friend sent in a chat: on the map with a mark, its name and address; the navigation
 * button offers the route from here, the street view and the map apps.
 */
@Creator
class FriendLocationInfoActivity : BaseActivity<FriendLocationInfoViewModel>(), MapOperationOptionsListener {

    /**
     * Required: setViews closes the screen when it is null, and every callback returns early.
     */
    @Arg
    var locationMessage: MapLocationInfo? = null

    private val tvName by bindView<TextView>(R.id.friend_location_tv_name)
    private val tvAddress by bindView<TextView>(R.id.friend_location_tv_address)
    private val tvNavigation by bindView<TextView>(R.id.friend_location_tv_navigation)

    /**
     * Null until liveMapProxy delivers a proxy; until then showRoute plans nothing.
     */
    private var map: MapFragProxy? = null

    override val layoutId: Int get() = R.layout.activity_friend_location_info

    override fun initNavBar() {
        addNavBarBlackBackIcon()
    }

    override fun setViews() {
        // return finish() also ends setViews, so no map load starts for a missing place.
        val place = locationMessage ?: return finish()
        tvName.text = place.addressAlias
        tvAddress.text = place.address
        // The activity is passed twice: as context and as the listener whose methods below get the
        // user's pick.
        tvNavigation.onClick { MapOperationOptionsDialog(this, this).show() }
        viewModel.liveMapProxy.observe(this) { proxy ->
            proxy ?: return@observe
            // A null proxy returns earlier, so map keeps whatever it held before.
            map = proxy
            proxy.configMap(MapOptionsBuilder().mapOperationListener(viewModel).locationListener(viewModel).create())
            proxy.addFragToView(R.id.map_fragment, supportFragmentManager)
            val mark = ImageView(this).apply { setImageResource(R.drawable.chat_friend_location_msg) }
            proxy.addMarker(MapMarkerExtraInfo().apply { latLng = place.latLng }, mark, true)
            // Centres on the friend's place, not on the device.
            proxy.moveToPoint(place.latLng.latitude, place.latLng.longitude)
        }
        // Uses the error's own message when it has one, and the generic failure text otherwise.
        viewModel.liveLoadMapError.observe(this) { toast(it?.message ?: getString(R.string.chat_friend_location_fail)) }
        // Starts the load whose outcome the two observers above receive.
        viewModel.loadMapFrag(this, this)
    }

    /** The route from the device's place to the friend's. */
    override fun showRoute() {
        val place = locationMessage ?: return
        // Looks up the device position asynchronously. A null result gets a toast; otherwise the
        // route runs from the device (start) to the place (end).
        LocationUtil(this).getLngAndLat { here ->
            if (here == null) toast(R.string.chat_friend_location_fail)
            else map?.routePlanSearch(here.latitude, here.longitude, place.latLng.latitude, place.latLng.longitude)
        }
    }

    override fun streetView() {
        val place = locationMessage ?: return
        // Coordinates go in as "lat,lng": 22.5 and 114.1 give cbll=22.5,114.1. open handles a
        // device with no app for the URI.
        open(Uri.parse("google.streetview:cbll=${place.latLng.latitude},${place.latLng.longitude}"))
    }

    /** Hands the place to the chosen map app's navigation. */
    override fun openMap(mapType: MapType) {
        val place = locationMessage ?: return
        // The coordinates are passed as strings formatted by Double.toString.
        PolylineDecoder.openMapNavi(this, mapType, place.latLng.latitude.toString(), place.latLng.longitude.toString())
    }

    private fun open(uri: Uri) {
        try {
            // ACTION_VIEW with no app able to resolve the URI throws ActivityNotFoundException;
            // the catch turns that into a toast.
            startActivity(Intent(Intent.ACTION_VIEW, uri))
        } catch (e: ActivityNotFoundException) {
            toast(getString(R.string.failed_to_get_map_type))
        }
    }
}
