/*
 * Shows goods for an exchange, with one tab and one page for each receipt way. setViews shows a
 * loading state and starts a location lookup. Each value posted to the view model's location
 * triggers a goods request. The receiptWays result then either builds the pages and tabs or
 * reveals the empty view. The screen closes when event 508 arrives.
 */
package exchange.impl.design.ui.activity

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import android.support.v4.view.ViewPager
import android.support.design.widget.TabLayout
import exchange.export.model.ExchangeHomeListInfo
import exchange.impl.R
import exchange.impl.design.ui.frag.ExchangeGoodsFragCreator
import exchange.impl.design.viewModel.GoodsSelectionViewModel
import exchange.impl.map.MapConfig
import exchange.impl.model.FilterReceiptWay
import im.map.MapClientProxy
import im.map.request.MapRequestBuilder
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import common.dimen.DimenHelper
import vector.util.StatusBarUtil
import vector.ext.ViewInflater
import vector.view.bind.ViewBinder
import vector.ext.ui.visible
import lib.chat.EventHelper
import lib.chat.ui.activity.BaseVpActivity
import lib.chat.util.ActivityUtils
import eth.util.ObservableHelper
import vector.design.ui.decor.LoadStatus
import vector.design.ui.pager.FragmentHelper

@Creator
class GoodsSelectionActivity :
    BaseVpActivity<GoodsSelectionViewModel>() {

    /**
     * All reads below are null-safe. The goods request falls back to empty strings, and initFrag
     * adds no pages while this is null.
     */
    @Arg
    var exchangeInfo: ExchangeHomeListInfo? = null

    private val layoutTab: TabLayout by ViewBinder.bindView(this, R.id.goods_tab_layout)
    private val viewPager: ViewPager by ViewBinder.bindView(this, R.id.vp)

    private val emptyView: View by ViewBinder.bindView(this, R.id.goods_selection_tv_empty)


    /**
     * Sends the amount, both coins and the fixed list "1", using empty strings where the info is
     * missing. bindLifecycle ties the request to this activity's lifecycle.
     */
    private fun loadGoodsData() {
        ObservableHelper.bindLifecycle(
            viewModel.requestGoods(
                exchangeInfo?.gotAmount ?: "",
                exchangeInfo?.payCoin ?: "",
                exchangeInfo?.gotCoin ?: "",
                listOf("1")
            ),
            this
        )
    }

    private fun locate() {
        MapClientProxy(
            this,
            this,
            MapConfig()
        )
            .apply {
                // On failure, posts an empty coordinate pair so the location observer still fires
                // and goods load without a position. The view model, registered as the request
                // listener, receives the success path.
                setResultListener { result, locationInfo ->
                    if (!result) {
                        viewModel.location.post("" to "")
                    }
                }
                setRequest(
                    MapRequestBuilder()
                        .listener(viewModel)
                        .build()
                )
            }.start()
    }

    /**
     * Reloads only the goods and does not repeat the location lookup.
     */
    override fun retry() {
        loadGoodsData()
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setColor(this, Color.BLACK)
        layoutTab.setupWithViewPager(viewPager)
        showStatus(LoadStatus.LOADING)
        locate()
        // Every post to location, including the empty pair from a failed lookup, sends a new goods
        // request.
        viewModel.location.observe(this) {
            loadGoodsData()
        }
        // A non-empty list rebuilds the pages and then the custom tabs from the same list, so tab
        // index i matches page index i.
        viewModel.receiptWays.observe(this) {
            if (it.isNotEmpty())
                {
                initFrag(it)
                initTab(it)
            }
            else {
                //no data!
                emptyView.visible()
            }
        }

        layoutTab.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab?) {
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
            }

            override fun onTabSelected(tab: TabLayout.Tab?) {
                tab?.apply {
                    // Relies on the matching tab and page order from initFrag and initTab, and
                    // switches pages without smooth scrolling.
                    viewPager.setCurrentItem(position, false)
                }

            }
        })

        // Event code 508 from EventHelper finishes this activity.
        EventHelper
            .get()
            .with(this)
            .events(intArrayOf(508))
            .subscribe {
                finish()
            }
    }

    override val layoutId: Int
        get() = R.layout.activity_goods_selection

    override fun initNavBar() {
        navBar.setBackgroundColor(Color.WHITE)
        ActivityUtils.setupWindow(this)
        navBar.mid.addText(
            R.string.exchange_merchant_selection,
            R.color.text_title,
            DimenHelper.sp(18),
            bold = true
        )
        val layoutRightBar = ViewInflater.inflate(
            this,
            R.layout.layout_exchange_list_nar_bar_right
        )
        val tvTarget = layoutRightBar.findViewById<TextView>(R.id.exchange_tv_target_coin)
        val tvSource =
            layoutRightBar.findViewById<TextView>(R.id.exchange_tv_source_coin)
        // With null exchangeInfo both labels get null text.
        tvSource.text = exchangeInfo?.payCoin
        tvTarget.text = exchangeInfo?.gotCoin
        DimenHelper.adapt(layoutRightBar)
        navBar.rightLayout.addCustomView(layoutRightBar)
    }

    private fun initTab(types: List<FilterReceiptWay>) {
        layoutTab.removeAllTabs()
        for (i in 0 until types.size) {
            val tab = layoutTab.newTab()
            val view = View.inflate(this, R.layout.layout_goods_selection_tab, null)
            view?.apply {
                val tvContent = view.findViewById<TextView>(R.id.goods_selection_tab_tv)
                tvContent.text = types[i].payTypeName
                tab.customView = view

                DimenHelper.adapt(view)
            }
            layoutTab.addTab(tab)
        }
        // Four ways fit as fixed, equal-width tabs, while five or more switch to a scrollable
        // strip.
        if (types.size >= 5) {
            layoutTab.tabMode =
                TabLayout.MODE_SCROLLABLE
        } else {
            layoutTab.tabMode = TabLayout.MODE_FIXED
        }
        layoutTab.tabGravity = Gravity.CENTER

    }

    private fun initFrag(types: List<FilterReceiptWay>) {
        clearFragments()
        layoutTab.visible()
        // Becomes true if any receipt way has payType 1, and the same flag goes to every page.
        val isOnLine = types.any { it.payType == 1 }
        for (type in types) {
            // The same exchangeInfo instance is updated with coordinates and passed to each
            // fragment, so all pages share one object.
            exchangeInfo?.apply {
                FragmentHelper.addFragment(
                    this@GoodsSelectionActivity,
                    ExchangeGoodsFragCreator.create(
                        this.apply {
                            // A missing location value gives "" for longitude. Latitude is handled
                            // the same way from the pair's second part.
                            longitude = (viewModel.location.value as Pair<String, String>?)?.first ?: ""
                            latitude= (viewModel.location.value as Pair<String, String>?)?.second ?: ""
                        },
                        type.payType.toString(),
                        isOnLine
                    ).get()
                )
            }

        }
        notifyFragmentsChanged()
        // The limit equals the page count, so with three ways all three pages stay alive and tab
        // switches don't recreate them.
        viewPager.offscreenPageLimit = types.size

        // Opens the first receipt way's page.
        FragmentHelper.setCurrentPage(
            this,
            0
        )
    }

}
