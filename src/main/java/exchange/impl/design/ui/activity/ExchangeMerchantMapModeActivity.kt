/*
 * Shows exchange merchants as markers on a map with a foldable list below it, and lets the user
 * search, pick a merchant, start navigation or place an order. The map proxy loads asynchronously;
 * once it is ready, doOnGetMapFragProxy picks one of three queries (search, nearby merchants,
 * order details) from the current state. View-model results come back through LiveData observers
 * and are drawn as markers, and results chosen in the search fragment replace the markers and
 * switch the list into search mode. The hasLoadedMerchants, selectedMerchant and
 * locationMoveRequested fields are shared across these callbacks, so the order of map, search and
 * location events decides what is queried and how the location button looks.
 */
package exchange.impl.design.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.provider.Settings
import android.support.annotation.DrawableRes
import android.support.v4.content.ContextCompat
import android.text.TextUtils
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import exchange.export.ExchangeService
import exchange.export.model.ExchangeHomeListInfo
import exchange.impl.R
import exchange.impl.design.ui.dialog.MapNaviDialog
import exchange.impl.design.ui.dialog.OnSelectedMapNaviListener
import exchange.impl.design.ui.frag.ExchangeSearchMerchantFrag
import exchange.impl.design.ui.frag.ExchangeSearchMerchantFragCreator
import exchange.impl.design.ui.frag.OnClickSearchItemListener
import exchange.impl.design.view.ClickScaleLayout
import exchange.impl.design.view.NavSearchLayout
import exchange.impl.design.view.OnStatusChangeListener
import exchange.impl.design.view.Status
import exchange.impl.design.viewModel.ExchangeMerchantMapModeViewModel
import exchange.impl.interceptor.AreaCodeInterceptor
import exchange.impl.model.ExchangeMerchantInfo
import exchange.impl.model.ExchangeOrderDetail
import im.map.MapFragProxy
import im.map.MapType
import im.map.OnMapFragProxyInitedListener
import im.map.builder.MapOptionsBuilder
import im.map.listener.map.OnLocationRelustListener
import im.map.listener.map.OnMapOperationListener
import im.map.model.map.MapLocationInfo
import im.map.model.map.MapMarkerExtraInfo
import im.map.util.GeoPoint
import im.map.util.PolylineDecoder
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import inject.annotation.route.Route
import lib.chat.ext.toast
import lib.chat.ext.withLoading
import lib.chat.ext.withSwipe
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.dialog.CommonGreenDialog
import app.live.Error
import app.live.Live
import app.live.execute
import inject.annotation.route.Router
import router.air.api.ext.navigate
import vector.AppGlobals
import vector.design.ui.decor.ViewState
import vector.design.ui.refresh.LoadMore
import vector.ext.bind.idp
import vector.ext.layoutInflate
import vector.ext.showToast
import vector.ext.ui.autoFit
import vector.ext.ui.click
import vector.ext.ui.withSize
import vector.fit.DensityConverter
import vector.screen.ScreenMetrics
import im.map.R as MapR

@Route(path = "/exchange/merchant/map")
@Creator
class ExchangeMerchantMapModeActivity : BaseListActivity<ExchangeMerchantMapModeViewModel>(),
        OnSelectedMapNaviListener,
        OnClickSearchItemListener,
        OnLocationRelustListener, OnMapOperationListener {

    /**
     * Read by the order dialog and by the nearby-merchant and order-detail branches of
     * doOnGetMapFragProxy, so callers that reach those paths must supply it.
     */
    @Arg(optional = true)
    lateinit var exchangeInfo: ExchangeHomeListInfo
    /**
     * Copied into the adapter, it gates the order dialog and makes the map-ready step run the
     * nearby-merchant query instead of the order-detail lookup.
     */
    @Arg(optional = true)
    var canOrder = false

    override val enableLoadMore = true

    override val layoutId = R.layout.activity_exchange_merchant_map_mode

    /**
     * Built on the first navigation click; registering the activity as listener routes the chosen
     * map app to onSelectedMapNavi.
     */
    private val mapNaviDialog by lazy { MapNaviDialog(this).also { it.onSelectedMapNaviListener = this } }

    private var selectedMerchant: ExchangeMerchantInfo? = null
    private var mapLocation: MapLocationInfo? = null
    /**
     * Marker sizes are dp values scaled by screen density; at density 2.0 a marker is 164 px wide
     * and 202 px tall when selected, 126 px when not.
     */
    private val markerWidth = 82 * ScreenMetrics.density
    private val selectedStatusHeight = 101 * ScreenMetrics.density
    private val unSelectedStatusHeight = 63 * ScreenMetrics.density
    /**
     * Set once, by the first non-empty search result; after that the list stays in search mode,
     * marker clicks no longer replace the list, and a map that becomes ready later reruns the
     * search query.
     */
    private var hasLoadedMerchants = false
    private var mapSearchFrag: ExchangeSearchMerchantFrag? = null

    private var mapFragProxy: MapFragProxy? = null
    /**
     * True from setMapLoading(true) until the next automatic map move, which onMapAutoMoveEnd
     * treats as the requested move to the current location.
     */
    private var locationMoveRequested = false
    private val locationStateChannel = Live<Boolean>()

    override fun setViews() {
        super.setViews()
        initLocation()
        vm.adapter.canOrder = canOrder
        // The list background is transparent only when fully folded, so the map stays visible
        // behind the header.
        csLayout.setOnStatusChangeListener(object : OnStatusChangeListener {
            override fun onStatusChange(status: Status) {
                headerView.setStyle(status)

                scrollableView.setBackgroundColor(ContextCompat.getColor(asContext(), when (status) {
                    Status.FOLD_FULL -> R.color.exchange_color_00000000
                    else -> R.color.exchange_color_eff0f1
                }))
            }
        })

        navSearch.setBackEvent {
            finish()
        }
        // The first tap creates the search fragment with the last known location and current text;
        // later taps show the same fragment again, since onClickSearchItem only hides it.
        navSearch.setClickETEvent {
            if (mapSearchFrag == null) {
                val frag = ExchangeSearchMerchantFragCreator.create()
                        .mapLocationInfo(mapLocation)
                        .searchText(navSearch.getSearchText())
                        .get()
                frag.setOnClickSearchItemListener(this)
                this.mapSearchFrag = frag
                supportFragmentManager.beginTransaction().add(R.id.map_search, frag).commit()
            } else {
                supportFragmentManager.beginTransaction().show(mapSearchFrag!!).commit()
                mapSearchFrag?.searchText = navSearch.getSearchText()
            }
        }

        // Starts locating and marks the next automatic map move as the one that should light the
        // location icon.
        ibLocation.click {
            setMapLoading(true)
        }

        vm.liveClickNavButton.observe(this) {
            mapNaviDialog.showDialog()
        }

        vm.liveHearerClick.observe(this) {
            csLayout.toggle()
        }

        // Paging starts closed; only onClickSearchItem reopens it, when a result page came back
        // full.
        setLoadMoreState(LoadMore.State.END)

        setOnLoadMoreListener {
            // Pages continue from the selected merchant's coordinates and name, which are all null
            // when nothing is selected.
            vm.getSearchMerchantList(selectedMerchant?.latitude, selectedMerchant?.longitude, selectedMerchant?.merchantName, false, false).withSwipe(this)
        }

        vm.liveOrderItem.observe(this) { it ->
            if (canOrder) {
                it.let {
                    // Confirming places the order with the amounts from exchangeInfo and the
                    // chosen item's goods id and distance.
                    CommonGreenDialog.create(this) {
                        addImage(R.drawable.exchange_edit_ic_create)
                        addTextRes(R.string.exchange_immediately_order)
                        addContentRes(R.string.exchange_confirm_immediately_order_content)
                        addActionRes(R.string.exchange_no)
                        addButtonRes(R.string.exchange_yes) {
                            vm.buyerPlaceOrder(it.goodsId, exchangeInfo.inputAmount, exchangeInfo.payAmount, it.distance).withLoading(this@ExchangeMerchantMapModeActivity)
                        }
                    }.showDialog()
                }
            }
        }


        // Both result streams are stored in the view model and then redrawn on the map through
        // doOnGetMerchants.
        vm.liveSearchMerchantInfos.observe(this) {
            vm.setQueryMerchantList(it)
            doOnGetMerchants(it)
        }

        vm.liveExchangeMerchantInfos.observe(this) {
            vm.setSearchMerchantList(it)
            doOnGetMerchants(it)
        }

        vm.liveBuyerPlaceOrder.observe(this) {
            // After an order is placed, the merchant becomes a contact, the chat list is updated,
            // and a one-to-one chat with that merchant opens.
            val exchangeService = Router.getService("/exchange/service") as ExchangeService?
            exchangeService?.insertContacts(it.merchantAccount, it.merchantName)
            exchangeService?.updateChatList(it, 4)
            Router.build("/exchange_chat/activity_id")
                    .withString("oppositeName", it.merchantName)
                    .withString("oppositeAccount", it.merchantAccount)
                    .withBoolean("onGroupChat", false)
                    .withInt("chatType", 4)
                    .navigate(this)
        }

        vm.liveExchangeOrderDetail.observe(this) {
            doOnGetOrderDetails(it)
        }

        // The location button shows whether the map is centred on the current location
        locationStateChannel.observe(this) {
            ibLocation.setImageDrawable(ContextCompat.getDrawable(asContext(),
                    if (it) R.drawable.map_ic_location_success else R.drawable.map_ic_location))
        }
    }

    override fun onSelectedMapNavi(mapType: MapType) {
        // Falls back to 0.0 for any coordinate when no merchant's navigation button has been
        // clicked.
        PolylineDecoder.openMapNavi(this, mapType, (vm.liveClickNavButton.value?.latitude
                ?: 0.0).toString(), (vm.liveClickNavButton.value?.longitude
                ?: 0.0).toString())
    }

    /**
     * An empty result only updates the search bar and leaves the search fragment visible.
     */
    override fun onClickSearchItem(merchantSwapInfos: MutableList<ExchangeMerchantInfo>, currentPage: Int, searchText: String?) {
        navSearch.setSearchText(searchText)
        if (merchantSwapInfos.isNotEmpty()) {
            supportFragmentManager.beginTransaction().hide(mapSearchFrag!!).commit()
            mapFragProxy?.cleanAllMarker()
            // Runs only for the first result: the list shrinks to a 55 dp strip, the adapter
            // enters search mode and the header is added once. Paging stays open only when the
            // page was full; with a page size of 20 and currentPage 2, 40 items give CONTINUE and
            // 39 give END.
            if (!hasLoadedMerchants) {
                hasLoadedMerchants = true
                scrollableView.layoutParams.let {
                    it.height = DensityConverter.dpToPx(55)
                    scrollableView.layoutParams = it
                }

                vm.adapter.isSearchStatus = true
                vm.currPage = currentPage
                setLoadMoreState(if (merchantSwapInfos.size >= currentPage * AppGlobals.listConfig.pageSize) LoadMore.State.CONTINUE else LoadMore.State.END)

                addHeaderView(headerView)
            }
            // Each result needs its GeoPoint before a marker can be drawn; a merchant already
            // flagged selected becomes the paging anchor and also recentres the map.
            merchantSwapInfos.forEach {
                it.latLng = GeoPoint(it.latitude, it.longitude)
                if (it.isSelected) {
                    selectedMerchant = it
                }
                createMerchantMarker(it)
            }
            vm.adapter.clear()
            vm.adapter.addAll(merchantSwapInfos)
            vm.adapter.notifyDataSetChanged()
        }
    }

    /**
     * Clicks are always reported as handled. Only an unselected merchant marker changes anything,
     * and the flags are set before createMarkerView runs because the rebuilt views depend on them.
     */
    override fun onClickMarker(clickMarkerEntity: MapMarkerExtraInfo, oldEntity: MapMarkerExtraInfo?): Boolean {
        if (clickMarkerEntity is ExchangeMerchantInfo) {
            if (!clickMarkerEntity.isSelected) {
                clickMarkerEntity.isSelected = true

                // The previous marker is cleared only if it is still selected; otherwise no
                // replacement view is passed for it.
                val oldEntityInfo = (oldEntity as ExchangeMerchantInfo?)?.takeIf { it.isSelected }
                oldEntityInfo?.isSelected = false

                mapFragProxy?.resetSelectedMarker(clickMarkerEntity, createMarkerView(clickMarkerEntity), oldEntityInfo?.let { createMarkerView(it) })

                // Before any search has loaded, the list shows just the clicked merchant.
                if (!hasLoadedMerchants) {
                    vm.clear()
                    vm.add(clickMarkerEntity)
                    vm.notifyChanged()
                }
            }
        }
        return true
    }

    override fun onMapReady() {
        setMapLoading(false)
    }

    /**
     * A fresh fix clears the search text and stores the location that a new search fragment will
     * start from.
     */
    override fun onLocationSuccess(locationInfo: MapLocationInfo, poiLocationInfos: ArrayList<MapLocationInfo>) {
        navSearch.setSearchText(null)
        mapLocation = locationInfo
    }

    override fun onLocationFail() {
        showToast(R.string.exchange_location_fail)
        setViewState(ViewState.NORMAL)
    }

    /**
     * The loading state holds until the map proxy reports back and the first query settles.
     */
    private fun initLocation() {
        setViewState(ViewState.LOADING)
        MapFragProxy.load(this, this, AreaCodeInterceptor(), object : OnMapFragProxyInitedListener {
            override fun onMapFragProxyInited(mapFragProxy: MapFragProxy?, error: Throwable?) {
                if (mapFragProxy != null) {
                    doOnGetMapFragProxy(mapFragProxy)
                } else {
                    // Missing location permission is recognised only by comparing the error
                    // message with the map module's string; either dialog action then closes this
                    // screen.
                    if (error?.message.equals(getString(MapR.string.location_permission_not_enabled))) {
                        CommonGreenDialog.create(this@ExchangeMerchantMapModeActivity) {
                            addTextRes(R.string.exchange_location_permission_not_enabled)
                            addContentRes(R.string.exchange_location_permission_not_enabled_desc)
                            addActionRes(R.string.cancel) {
                                dismissDialog()
                                finish()
                            }
                            addButtonRes(R.string.exchange_open_now) {
                                dismissDialog()
                                startActivity(Intent(Settings.ACTION_SETTINGS))
                                finish()
                            }
                        }.showDialog()
                    } else {
                        vm.toast(Error("", error?.message, error))
                    }
                }
            }
        })
    }

    /**
     * Turns an order's detail into a single selected merchant entry. Coordinates arrive as
     * strings, and any that do not parse become 0.0.
     */
    private fun doOnGetOrderDetails(exchangeOrderDetail: ExchangeOrderDetail) {
        val exchangeMerchantInfo = ExchangeMerchantInfo().also {
            it.merchantName = exchangeOrderDetail.merchantName
            it.sevenDayAmount = exchangeOrderDetail.sevenDayAmount
            it.creditScore = exchangeOrderDetail.creditScore
            it.targetTotalAmount = exchangeOrderDetail.targetTotalAmount
            it.targetCurrency = exchangeOrderDetail.targetCurrency
            it.minAmount = exchangeOrderDetail.minAmount
            it.maxAmount = exchangeOrderDetail.maxAmount
            it.sourceCurrency = exchangeOrderDetail.sourceCurrency
            it.distance = exchangeOrderDetail.distance
            it.latLng = GeoPoint(exchangeOrderDetail.latitude.toDoubleOrNull() ?: 0.0, exchangeOrderDetail.longitude.toDoubleOrNull() ?: 0.0)
            it.latitude = exchangeOrderDetail.latitude.toDoubleOrNull() ?: 0.0
            it.longitude = exchangeOrderDetail.longitude.toDoubleOrNull() ?: 0.0
            it.isSelected = true
        }
        vm.add(exchangeMerchantInfo)
        vm.notifyChanged()

        if (!TextUtils.isEmpty(exchangeMerchantInfo.latLng.latitude.toString()) &&
                !TextUtils.isEmpty(exchangeMerchantInfo.latLng.longitude.toString())) {
            mapFragProxy?.moveToPoint(exchangeMerchantInfo.latLng.latitude, exchangeMerchantInfo.latLng.longitude)
            // The merchant is flagged selected, so createMerchantMarker also centres the map on
            // it.
            createMerchantMarker(exchangeMerchantInfo)
        }
    }

    /**
     * An empty result hides the list and starts locating, so the map falls back to the user's
     * position.
     */
    private fun doOnGetMerchants(list: List<ExchangeMerchantInfo>) {
        scrollableView.visibility = if (list.isEmpty()) View.GONE else View.VISIBLE

        if (list.isNullOrEmpty()){
            setMapLoading(true)
        }

        // Only the first page clears old markers; later pages add to them.
        if (vm.currPage == 1) {
            mapFragProxy?.cleanAllMarker()
        }
        list.forEach {
            it.latLng = GeoPoint(it.latitude, it.longitude)
            createMerchantMarker(it)
        }
    }

    private fun doOnGetMapFragProxy(mapFragProxy: MapFragProxy) {
        // Listeners are set before the map is added, so location and marker callbacks reach this
        // activity from the start.
        mapFragProxy.configMap(MapOptionsBuilder()
                .locationListener(this)
                .mapOperationListener(this)
                .create())
        this.mapFragProxy = mapFragProxy
        mapFragProxy.addFragToView(R.id.map_fragment, supportFragmentManager)
        // Priority is an earlier search, then ordering mode, then the order carried in
        // exchangeInfo; if none applies, the view simply leaves the loading state.
        if (hasLoadedMerchants) {
            vm.getSearchMerchantList(selectedMerchant?.latitude, selectedMerchant?.longitude, selectedMerchant?.merchantName, true, false).withViewState(this).execute(onError = {
                setMapLoading(true)
                vm.toast(it)
            })
        } else if (canOrder) {
            vm.queryExchangeMerchantList(exchangeInfo.longitude, exchangeInfo.latitude, exchangeInfo.inputAmount, exchangeInfo.target, true, false).withViewState(this).execute(onError = {
                setMapLoading(true)
                vm.toast(it)
            })
        } else {
            if (exchangeInfo.exchangeOrder != null) {
                val id = requireNotNull(exchangeInfo.exchangeOrder).orderId
                // With an order but an empty id, a tip is shown and no details are requested.
                if (TextUtils.isEmpty(id)) {
                    Toast.makeText(asContext(), getString(R.string.exchange_order_id_empty_tip), Toast.LENGTH_LONG).show()
                } else {
                    vm.getOrderDetails(id).withViewState(this).execute(onError = {
                        setMapLoading(true)
                        vm.toast(it)
                    })
                }
            } else {
                setViewState(ViewState.NORMAL)
            }
        }
    }

    private fun createMerchantMarker(exchangeMerchantInfo: ExchangeMerchantInfo) {
        val markerView = createMarkerView(exchangeMerchantInfo)
        // A selected merchant is added as the selected marker and the map is moved to it.
        mapFragProxy?.addMarker(exchangeMerchantInfo, markerView, exchangeMerchantInfo.isSelected)
        if (exchangeMerchantInfo.isSelected) {
            mapFragProxy?.moveToPoint(exchangeMerchantInfo.latitude, exchangeMerchantInfo.longitude)
        }
    }

    /**
     * The proxy's locating flag and locationMoveRequested are always set together, so the icon
     * lights only after a move that was asked for.
     */
    private fun setMapLoading(loading: Boolean) {
        mapFragProxy?.locating(loading)
        locationMoveRequested = loading
    }

    private fun createMarkerView(exchangeMerchantInfo: ExchangeMerchantInfo): View {
        val isSelected = exchangeMerchantInfo.isSelected
        // Selected markers show the merchant name with the selected icon; unselected ones show
        // empty text and the plain icon.
        val markerTextView = createMarkerTextView(if (isSelected) exchangeMerchantInfo.merchantName else "", if (isSelected) R.drawable.map_merchant_ic_selected else R.drawable.map_merchant_ic_not_selected)
        return markerTextView.withSize(markerWidth.toInt(), if (isSelected) selectedStatusHeight.toInt() else unSelectedStatusHeight.toInt(), 0)
    }

    private fun createMarkerTextView(merchantName: String?, @DrawableRes iconRes: Int): View {
        val view = layoutInflate(R.layout.layout_exchange_merchant_marker_view, null, false)
        view.findViewById<TextView>(R.id.tv_marker)!!.text = merchantName
        view.findViewById<ImageView>(R.id.iv_marker)!!.setImageDrawable(ContextCompat.getDrawable(asContext(), iconRes))
        view.autoFit()
        return view
    }

    /**
     * An automatic move lights the icon only if it was the requested one; any other automatic move
     * turns it off.
     */
    override fun onMapAutoMoveEnd(mapLocationInfo: MapLocationInfo) {
        if (locationMoveRequested) {
            locationMoveRequested = false
            locationStateChannel.value = true
        } else {
            locationStateChannel.value = false
        }
    }

    /**
     * A manual pan always means the map is no longer centred on the user.
     */
    override fun onMapGesturesMoveEnd(mapLocationInfo: MapLocationInfo) {
        locationStateChannel.value = false
    }

    private val csLayout: ClickScaleLayout by idp(R.id.click_scale)
    private val navSearch: NavSearchLayout by idp(R.id.nav_search)
    private val ibLocation: ImageButton by idp(R.id.ib_location)
    /**
     * Created lazily on first use by the status listener or the first search result.
     */
    private val headerView by lazy { HeaderView(this) }

    /**
     * Serves as the list header; as an inner class it can show or hide the activity's location
     * button when the fold state changes.
     */
    inner class HeaderView @JvmOverloads
    constructor(context: Context, attributeSet: AttributeSet? = null, defStyleAttr: Int = 0) :
            RelativeLayout(context, attributeSet, defStyleAttr) {
        private val tvTip: TextView by idp(R.id.tv_tip)

        init {
            layoutInflate(R.layout.layout_exchange_merchant_map_mode_header, this, true)
            gravity = Gravity.CENTER
            // Starts in the fully folded style to match the layout's initial state.
            setStyle(Status.FOLD_FULL)
            autoFit()
        }

        fun setStyle(status: Status) {
            tvTip.setText(status.tip)

            val drawable: Drawable? = ContextCompat.getDrawable(context, status.icon)
            // setCompoundDrawables uses the bounds as given, so they are set to the drawable's
            // minimum size first.
            drawable?.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            tvTip.setCompoundDrawables(null, null, drawable, null)

            // The location button is visible only while the list is fully folded, when the map is
            // uncovered.
            when (status) {
                Status.FOLD_FULL -> {
                    setBackgroundResource(R.color.exchange_color_00000000)
                    ibLocation.visibility = View.VISIBLE
                }
                else -> {
                    setBackgroundResource(R.color.white)
                    ibLocation.visibility = View.GONE
                }
            }
        }
    }
}
