package exchange.impl.design.ui.activity

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.widget.EditText
import android.widget.TextView
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import exchange.export.model.Location
import exchange.impl.R
import im.map.model.map.MapLocationInfo
import im.map.util.GeoPoint
import im.map.util.LocationUtil
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseActivity
import lib.chat.ui.viewModel.BaseViewModel
import vector.ext.bind.bind
import vector.ext.toast
import vector.ext.ui.onClick

/**
 * Target of the route "/publish/location". A plain stand-in for the map picker: it takes the
 * device's last fix (or the place it was given) and a typed address, without a map or snapshot,
 * and returns it. Type 0 (map place) returns the MapLocationInfo under "data" with RESULT_OK;
 * type 1 (a place sent in a chat) returns a Location under its class's simple name with result
 * code 1016.
 */
@Creator
class ExchangePublishLocationActivity : BaseActivity<BaseViewModel>() {

    @Arg(optional = true)
    var exLocationInfo: MapLocationInfo? = null

    @Arg(optional = true)
    var locationType: Int = 0

    private val tvCoordinate by bind<TextView>(R.id.publish_location_tv_coordinate)
    private val tvSend by bind<TextView>(R.id.publish_location_tv_send)
    private val etAddress by bind<EditText>(R.id.publish_location_et_address)

    override val layoutId: Int
        get() = R.layout.activity_exchange_publish_location

    override fun initNavBar() {
        navBar.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar.mid.setText(R.string.exchange_map_near_location)
    }

    override fun setViews() {
        super.setViews()
        tvSend.setText(R.string.confirm)
        tvSend.onClick { send() }
        exLocationInfo?.let { show(it) } ?: QuataRa.checkAndRequest(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            R.string.exchange_permission_location, object : PermissionCallback {
                override fun onResult(isGranted: Boolean) {
                    if (isGranted) locate() else toast(R.string.location_permission_not_enabled)
                }
            })
    }

    private fun locate() {
        LocationUtil(this).getLngAndLat { fix ->
            if (fix == null) {
                toast(R.string.failed_to_get_map_type)
            } else {
                exLocationInfo = MapLocationInfo().apply { latLng = GeoPoint(fix.latitude, fix.longitude) }
                exLocationInfo?.let { show(it) }
            }
        }
    }

    private fun show(info: MapLocationInfo) {
        tvCoordinate.text = "${info.latLng.latitude}, ${info.latLng.longitude}"
        if (etAddress.text.isEmpty()) etAddress.setText(info.address ?: info.addressAlias ?: "")
    }

    private fun send() {
        val info = exLocationInfo ?: return
        // The typed address names the place (no geocoder without a map SDK).
        etAddress.text.toString().trim().takeIf { it.isNotEmpty() }?.let { info.address = it; info.addressAlias = it }
        if (locationType == 0) {
            setResult(Activity.RESULT_OK, Intent().putExtra("data", info))
        } else {
            val location = Location().apply {
                latitude = info.latLng.latitude.toString()
                longitude = info.latLng.longitude.toString()
                address = info.address ?: ""
            }
            setResult(1016, Intent().putExtra(Location::class.java.simpleName, location))
        }
        finish()
    }
}
