/*
 * Holds the chosen exchange in exchangeInfo, which must be set before setViews because it is read
 * there and in every load. Location is requested first; each locationLive value then starts a load
 * from the first page, and each page from exchangeListLive goes to setDataList. Refresh and retry
 * load with the full view state, load more with the swipe state. Tapping a merchant raises a
 * confirm dialog; the placed order adds the merchant as a contact, updates the chat list and opens
 * the buyer chat.
 */
package exchange.impl.design.ui.activity

import android.Manifest
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.live.bindText
import app.live.bindVisibility
import com.quatara.PermissionCallback
import com.quatara.QuataRa
import exchange.export.model.ExchangeHomeListInfo
import exchange.impl.R
import exchange.impl.design.viewModel.ExchangeListViewModel
import im.map.model.map.MapLocationInfo
import im.map.util.GeoPoint
import im.map.util.LocationUtil
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withSwipe
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.dialog.CommonGreenDialog
import lxtx.im.design.ui.activity.chat.BuyerChatActivityCreator
import exchange.export.ExchangeService
import inject.annotation.route.Router

/**
 * Merchants that can serve the exchange chosen on the home page, nearest first once a location is
 * known. A tap asks to place the order, which opens the buyer's order chat; the nav bar opens the
 * map mode.
 */
@Creator
class ExchangeListActivity : BaseListActivity<ExchangeListViewModel>() {

    /**
     * lateinit: reading it before it is set throws UninitializedPropertyAccessException, and
     * setViews reads it straight away.
     */
    lateinit var exchangeInfo: ExchangeHomeListInfo

    override val enableLoadMore: Boolean get() = true

    override val enableRefresh: Boolean get() = true

    override fun initNavBar() {
        addNavBarBackIcon()
        navBar.mid.setTitle(R.string.exchange_merchant_selection)
        navBar.right.addIcon(R.drawable.chat_ic_exchange_map_normal) {
            // By route, so this screen does not depend on the map screen's class; the map asks
            // for the merchants around where the buyer is.
            exchangeInfo.latitude = viewModel.lat
            // Together with the line above, this copies the view model's position into
            // exchangeInfo before exchangeInfo is serialized into the route extras.
            exchangeInfo.longitude = viewModel.lon
            Router.build("/exchange/merchant/map").withBoolean("canOrder", true)
                .apply { extras.putSerializable("exchangeInfo", exchangeInfo) }.navigate(this)
        }
    }

    override fun setViews() {
        super.setViews()
        // Inflated against recyclerView without being attached, so it gets the list's layout
        // params; addHeaderView attaches it.
        val header = LayoutInflater.from(this).inflate(R.layout.layout_exchange_list_header, recyclerView, false)
        header.findViewById<TextView>(R.id.exchange_list_tv_amount)!!.bindText(viewModel.liveAmount)
        header.findViewById<TextView>(R.id.exchange_list_tv_target)!!.bindText(viewModel.liveTarget)
        header.findViewById<TextView>(R.id.exchange_list_tv_source)!!.bindText(viewModel.liveSource)
        header.findViewById<View>(R.id.exchange_list_tv_empty)!!.bindVisibility(viewModel.liveEmpty)
        addHeaderView(header)
        // exchangeInfo is pushed only after the header views are bound to the view model's values.
        viewModel.headerLive.setValue(exchangeInfo)

        // Every locationLive value restarts the list from the first page with the full view state.
        viewModel.locationLive.observe(this) { load(true) }
        viewModel.exchangeListLive.observe(this) { viewModel.setDataList(it) }
        setOnSwipeRefreshListener { load(true) }
        setOnLoadMoreListener { load(false) }

        viewModel.buyerPlaceOrderItemLive.observe(this) { merchant ->
            CommonGreenDialog.create(this) {
                addImage(R.drawable.exchange_edit_ic_create)
                addTextRes(R.string.exchange_immediately_order)
                addContentRes(R.string.exchange_confirm_immediately_order_content)
                addActionRes(R.string.exchange_no)
                addButtonRes(R.string.exchange_yes) {
                    // The amounts come from exchangeInfo; the goods id and the distance come from
                    // the tapped merchant.
                    viewModel.buyerPlaceOrder(merchant.goodsId, exchangeInfo.inputAmount, exchangeInfo.payAmount, merchant.distance)
                        .withLoading(this@ExchangeListActivity)
                }
            }.showDialog()
        }
        viewModel.buyerPlaceOrderLive.observe(this) {
            // The service is found by route and may be absent; then the contact and chat list
            // updates are skipped, but the chat still opens.
            val exchangeService = Router.getService("/exchange/service") as ExchangeService?
            exchangeService?.insertContacts(it.merchantAccount, it.merchantName)
            // Chat type 4: the buyer's side of an order chat.
            exchangeService?.updateChatList(it, 4)
            BuyerChatActivityCreator.create(it.merchantName, it.merchantAccount, false, 4).start(this)
        }
        // Locating starts last, after every observer is registered.
        locate()
    }

    override fun retry() {
        load(true)
    }

    /** A failed or refused fix still loads the list, without distances. */
    private fun locate() {
        QuataRa.checkAndRequest(this, arrayOf(Manifest.permission.ACCESS_FINE_LOCATION),
            R.string.exchange_permission_location, object : PermissionCallback {
                // Granted goes on to get a fix; refused takes the same failure path as a missing
                // fix.
                override fun onResult(isGranted: Boolean) = if (isGranted) fix() else viewModel.onLocationFail()
            })
    }

    private fun fix() {
        // A null location takes the failure path; a real one is wrapped in MapLocationInfo, with
        // an empty list as the second argument.
        LocationUtil(this).getLngAndLat { location ->
                if (location == null) {
                    viewModel.onLocationFail()
                } else {
                    viewModel.onLocationSuccess(MapLocationInfo().apply {
                        latLng = GeoPoint(location.latitude, location.longitude)
                    }, ArrayList())
                }
            }
    }

    private fun load(refresh: Boolean) {
        // refresh is passed to the view model and also picks the indicator: the page view state
        // for a reload, only the swipe state for load more.
        val live = viewModel.queryExchangeMerchantList(exchangeInfo.inputAmount, exchangeInfo.target, refresh)
        if (refresh) live.withViewState(this) else live.withSwipe(this)
    }
}
