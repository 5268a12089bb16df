/*
 * Hosts a tab strip over a pager of goods pages, with one page per receipt way for the current
 * exchange info. resetExchangeInfo stores the info. It then requests the ways at once when a
 * location is cached, or starts a locate whose result lands in the view model's location. The
 * location observer set in setViews then fires the request. The receipt-ways result rebuilds the
 * pages and tabs, or shows the empty view when the list is empty, and the host's scroll and slide
 * callbacks shift the title layout and pager.
 */
package exchange.impl.design.ui.frag

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.RequiresApi
import android.support.v4.widget.NestedScrollView
import android.support.design.widget.TabLayout
import databind.bindData
import app.live.subscribe
import exchange.export.model.ExchangeHomeListInfo
import exchange.impl.R
import exchange.impl.design.viewModel.GoodsSelectionViewModel
import exchange.impl.map.ExchangeMapConfig
import exchange.impl.model.FilterReceiptWay
import exchange.impl.view.ExchangeGoodsErrorView
import im.map.MapClientProxy
import im.map.option.LocationOptionBuilder
import inject.annotation.creator.Creator
import lib.chat.event.EventDispatcher
import lib.chat.ui.frag.BaseVpFrag
import common.dimen.DimenHelper
import vector.ext.bind.bindView
import vector.ext.ui.hide
import vector.ext.ui.setMargins as setMargin
import vector.ext.ui.show
import vector.design.ui.decor.ErrorViewEx
import vector.design.ui.decor.LoadStatus

@Creator
class ExchangePayWayRecordFrag: BaseVpFrag<GoodsSelectionViewModel>(){

    override val layoutId: Int
        get() = R.layout.frag_choice_pay_way_record
    private val layoutTab by bindView<TabLayout>(R.id.goods_tab_layout)
    private val emptyView by bindView<NestedScrollView>(R.id.goods_selection_tv_empty)

    private val titleLayout by bindView<ViewGroup>(R.id.exchange_choice_coin_ll_title)

    /**
     * initFrag writes the current location's coordinates into this object before handing it to
     * each page.
     */
    var exchangeInfo: ExchangeHomeListInfo? = null
    /**
     * When set, getTabTitle skips the request and shows only this way.
     */
    private var filterReceiptWay: FilterReceiptWay? = null

    private val fragList = arrayListOf<ExchangeGoodsFrag>()

    /**
     * Last refresh flag pushed to the child pages, so setChildFragEnableRefresh forwards only
     * changes.
     */
    private var childCanRefresh = true

    /**
     * Full upward shift of the title layout, scaled by the scroll percent.
     */
    private var barMarginTop = DimenHelper.dp2px(20)

    // A chosen receipt way is shown alone; otherwise the ways are requested for the current exchange info
    private fun getTabTitle() {

        // Clears any error before either branch, so a retry starts from the normal state.
        viewModel.errorState().setData(false)
        if(filterReceiptWay != null) {
            viewModel.receiptWays().setData(listOf(filterReceiptWay!!))
            return
        }
        // Paired with the false post in the receiptWays observer once the result arrives.
        EventDispatcher.getInstance().post(2010, true)
        if(exchangeInfo != null) {
            // Missing fields are sent as empty strings, and only one pay type is sent, 4 when the
            // info has none.
            viewModel.fetchPayWays(exchangeInfo?.gotAmount?:"", exchangeInfo?.payCoin?:"", exchangeInfo?.gotCoin?:"", arrayOf((exchangeInfo?.payType?:4).toString()).toList())
        }
    }

    private fun locate() {
        // Without a context, no locate starts.
        val activity = context?:return
        val mapClientProxy = MapClientProxy(activity, this, ExchangeMapConfig())
        mapClientProxy.setOnLocateListener { isSuccess, _ ->
            if(!isSuccess) {
                // A failed locate still sets a location, an empty pair, so the location observer
                // fires and the ways are requested anyway; the view model is registered below as
                // the location option's listener.
                viewModel.location().setData(Pair("", ""))
            }
        }
        mapClientProxy.setOption(LocationOptionBuilder().setListener(viewModel).build())
        mapClientProxy.start()
    }

    @SuppressLint("InflateParams")
    private fun initTab(list: List<FilterReceiptWay>) {
        // Tabs are rebuilt from scratch on every result, each with a custom view showing the way's
        // payTypeName.
        layoutTab.removeAllTabs()
        (0 until list.size).forEach {
            val tab = layoutTab.newTab()
            @SuppressLint("InflateParams")
            val tabView = View.inflate(context, R.layout.layout_goods_selection_tab, null)
            tabView?.let { tabView ->
                val tv = tabView.findViewById<TextView>(R.id.goods_selection_tab_tv)
                tv.text = list[it].payTypeName
                tab.customView = tabView
                DimenHelper.adaptView(tabView)
            }
            layoutTab.addTab(tab)
        }
    }

    /**
     * Retrying reruns the whole request path, including the error reset.
     */
    override fun retry() {
        getTabTitle()
    }


    /**
     * Empties the tabs and hides the error, loading and empty views; pages already in the pager
     * adapter stay.
     */
    public fun clearAllData() {
        layoutTab.removeAllTabs()
        hideErrorView()
        hideLoading()
        emptyView.hide()
    }

    @RequiresApi(23)
    override fun setViews() {
        super.setViews()
        layoutTab.setupWithViewPager(viewPager)

        bindData(titleLayout, viewModel.titleData())

        setLoadStatus(LoadStatus.NORMAL)

        // Any location value, including the empty pair from a failed locate, triggers the
        // receipt-way request.
        viewModel.location().observe(this) {
            getTabTitle()
        }
        viewModel.receiptWays().observe(this) { list ->
            EventDispatcher.getInstance().post(2010, false)
            // Pages are built before tabs, and both follow the list order, so tab i matches page
            // i.
            if(list.isNotEmpty()) {
                initFrag(list)
                initTab(list)
            } else {
                // An empty list shows the empty view and leaves the existing tabs and pages as
                // they were.
                emptyView.show()
                hideErrorView()
                hideLoading()
            }
        }

        viewModel.errorState().subscribe {
            setLoadStatus(if(it) LoadStatus.ERROR else LoadStatus.NORMAL)
        }

        viewPager.setOnScrollChangeListener { _, scrollX, scrollY, _, oldScrollY ->
            layoutTab.scrollTo(scrollX, scrollY)
        }

        layoutTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
                tab?.customView?.run {
                    val tv = this.findViewById<TextView>(R.id.goods_selection_tab_tv)
                    tv.typeface = Typeface.DEFAULT_BOLD
                }
            }
            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.customView?.run {
                    val tv = this.findViewById<TextView>(R.id.goods_selection_tab_tv)
                    tv.typeface = Typeface.DEFAULT_BOLD
                }
                // Switches without animation so the pager follows the tapped tab.
                tab?.position?.let { viewPager.setCurrentPage(it, false) }
            }
            override fun onTabUnselected(tab: TabLayout.Tab?) {
                tab?.customView?.run {
                    val tv = this.findViewById<TextView>(R.id.goods_selection_tab_tv)
                    tv.typeface = Typeface.DEFAULT
                }
            }
        })
        EventDispatcher.getInstance().post(2009, 2)
    }

    private fun initFrag(list: List<FilterReceiptWay>) {
        emptyView.hide()
        hideErrorView()
        layoutTab.show()
        // A single way with payType 1 in the list is enough to pass true to every page.
        var isAlipay = false
        list.forEach {
            if(it.payType == 1) {
                isAlipay = true
            }
        }
        // Old pages are dropped before the count is set for the new list.
        pagerAdapter.clear()
        setPageCount(list.size)
        for(per in list) {
            exchangeInfo?.run {
                // A missing location gives empty coordinates, and the same exchange info object is
                // changed and handed to every page.
                longitude = (viewModel.location().getData() as Pair<String, String>?)?.first
                    ?: ""
                latitude = (viewModel.location().getData() as Pair<String, String>?)?.second
                    ?: ""
                // Each page gets the shared info and its own pay type as a string.
                val frag = ExchangeGoodsFragCreator.create(this, per.payType.toString(), isAlipay).get()
                fragList.add(frag)
                addFragment(frag)
            }
        }
        hideLoading()
        // Keeps every page alive offscreen, so 3 ways give a limit of 3 and switching tabs does
        // not destroy pages.
        viewPager.offscreenPageLimit = list.size
        selectFragment(0)
    }


    fun resetExchangeAmount(amount: String) {
        exchangeInfo?.gotAmount = amount
        // Without a location, only the amount is stored, and the next request after a location
        // arrives uses it.
        if(viewModel.location().getData() != null) {
            getTabTitle()
        }
    }

    fun resetExchangeInfo(exchangeInfo: ExchangeHomeListInfo) {
        this.exchangeInfo = exchangeInfo
        // Posted before either branch, so it also covers the wait for a locate.
        EventDispatcher.getInstance().post(2010, true)
        if(viewModel.location().getData() != null) {
            getTabTitle()
        } else {
            locate()
        }
    }

    public fun setReceiptWay(filterReceiptWay: FilterReceiptWay) {
        this.filterReceiptWay = filterReceiptWay
    }

    fun setChildFragEnableRefresh(enable: Boolean, scrollPercent: Float) {
        // The margin updates on every call, even when the refresh flag is unchanged; for example,
        // a scrollPercent of 0.5 moves the title up by half of barMarginTop, and 1 moves it by all
        // of it.
        titleLayout.setMargin(top = -(barMarginTop * scrollPercent).toInt())
        if(childCanRefresh == enable) {
            return
        }
        childCanRefresh = enable
        // Only the adapter's pages that are ExchangeGoodsFrag receive the flag.
        pagerAdapter.getFragments()?.forEach {
            if(it is ExchangeGoodsFrag) {
                it.setRefreshEnable(enable)
            }
        }
    }


    // animationWay 1 offsets to the right, anything else to the left; persent 1 means no offset
    fun initTranslationX(persent: Float, animationWay: Int) {
        val translationX = 1500f * (if(animationWay == 1) {
            1
        } else {
            -1
        })
        // For example, persent 0.25 with animationWay 1 gives 0.75 × 1500 = 1125 px to the right,
        // and the title and pager move together.
        val translationXF = (1 - persent) * translationX
        titleLayout.translationX = translationXF
        viewPager.translationX = translationXF
    }

    override val errorView: ErrorViewEx?
        get() = ExchangeGoodsErrorView(requireContext())
}
