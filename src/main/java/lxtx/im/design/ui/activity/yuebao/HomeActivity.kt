/*
 * Shows a balance-fund home screen for one selected coin: labels are bound to HomeViewModel live
 * values, three line charts sit in a pager that cannot be swiped, and buttons open the transfer,
 * record, detail and rebate screens. Data is loaded through viewModel.getHomeData() on start, on
 * retry, whenever the Bus subscription for 149 fires, and after a different coin is picked in the
 * nav-bar pop window. Each arrival of chart data rebuilds the pager and restores lastIndex, so the
 * highlighted tab survives reloads. An error from the view model shows a dialog whose dismissal
 * closes the activity.
 */
package lxtx.im.design.ui.activity.yuebao

import android.support.v4.view.ViewPager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView
import app.live.bindText
import lib.chat.Bus
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withLoading
import lib.chat.ext.withObserveState
import lib.chat.ui.activity.BaseActivity
import lib.chat.view.HorizontalDivider
import lib.chat.view.CommonPopWindow
import lxtx.im.design.ui.adapter.yuebao.ViewPagerAdapter
import lxtx.im.design.ui.adapter.wallet.VirtualCoinAdapter
import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.design.viewModel.yuebao.HomeViewModel
import lxtx.im.extensions.navBarAlpha
import lxtx.im.facade.SpUser
import chat.im.view.ChangedScrollView
import chat.im.view.LineChartView
import vector.config.NavBarState
import vector.design.ui.nav.BaseLayout
import vector.ext.bind.viewById
import vector.ext.inflate
import vector.ext.ui.onClick
import vector.ext.view.select
import vector.ext.view.unselect
import vector.fit.DensityConverter
import vector.util.Res
import vector.view.pager.ViewPagerEx
import vector.util.layout.LayoutParamsFactory
import lxtx.im.app.R

/**
 * des:余额宝页面【主界面】
 */
class HomeActivity : BaseActivity<HomeViewModel>() {

    private val tvYesterdayEarning: TextView by viewById(R.id.home_tv_yesterday)
    private val tvYesterdayEarningAmount: TextView by viewById(R.id.home_tv_yesterday_earnings)
    private val cbTotalAmount: CheckBox by viewById(R.id.home_cb_total_amount)
    private val tvTotalAmount: TextView by viewById(R.id.home_tv_total_amount)
    private val tvAccumulatedEarnings: TextView by viewById(R.id.home_tv_earnings)
    private val tvAccumulatedEarningsAmount: TextView by viewById(R.id.home_tv_earnings_amount)
    private val tvAverageEarningsAmount: TextView by viewById(R.id.home_tv_average_earnings_amount)
    private val tvThousandsIncome: TextView by viewById(R.id.home_tv_thousands_income)
    private val tvThousandsIncomeAmount: TextView by viewById(R.id.home_tv_thousands_income_amount)
    private val layoutMore: View by viewById(R.id.home_layout_more)
    private val tvTransferPrincipal: TextView by viewById(R.id.home_tv_transfer_principal)
    private val tvTransferEarnings: TextView by viewById(R.id.home_tv_transfer_earnings)
    private val tvTransferInto: TextView by viewById(R.id.home_tv_transfer_into)
    private val vp: ViewPagerEx by viewById(R.id.vp)
    private val layoutEarnings: View by viewById(R.id.home_layout_earnings)
    private val tvEarningsLine: TextView by viewById(R.id.home_tv_earnings_line)
    private val layoutAverageEarnings: View by viewById(R.id.home_layout_average_earnings)
    private val tvAverageEarningsLine: TextView by viewById(R.id.home_tv_average_earnings_line)
    private val layoutThousandsIncome: View by viewById(R.id.home_layout_thousands_income)
    private val tvThousandsIncomeLine: TextView by viewById(R.id.home_tv_thousands_income_line)
    private val tvSupportCoin: TextView by viewById(R.id.home_tv_support_coin)
    private val layoutRebate: View by viewById(R.id.home_layout_rebate)
    private val tvPercentage: TextView by viewById(R.id.home_tv_percentage)
    private val sv: ChangedScrollView by viewById(R.id.home_layout_sv)
    /**
     * Assigned in initNavBar from the inflated middle view; bindView and the pop window's dismiss
     * listener read it, so initNavBar must have run before bindView or the lateinit access throws.
     */
    private lateinit var tvSelectCoin: TextView
    /**
     * Built lazily on the first error, with a single confirm button; onObservable sets its content
     * and dismiss listener each time it is shown.
     */
    private val tipDialog: CommonDialog by lazy { CommonDialog.create(this) { this.addButton(R.string.confirm) } }

    /**
     * 上一个选中的位置
     */
    private var lastIndex: Int = 0


    override val layoutId: Int
        get() = R.layout.activity_home

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        val midView: View = asContext().inflate(R.layout.layout_balance_navbar_mid_view)
        navBar2.setBackgroundColor(Res.getColor(R.color.color_ff7000))
        // The nav bar starts fully transparent over the content; setViews later hands its alpha to
        // the scroll view through sv.navBarAlpha.
        navBar2.setBackgroundAlpha(0)
        navBar2.mid.addChild(midView)
        addNavBarBackIcon()

        // The !! throws if layout_balance_navbar_mid_view has no view with this id.
        tvSelectCoin = midView.findViewById<TextView>(R.id.balance_tv_select_coin)!!
        onClick(tvSelectCoin) {
            // Stays selected while the pop window is open; the pop window's dismiss listener
            // clears it again.
            tvSelectCoin.isSelected = true
            switchVirtualCurrencyPopWindow(tvSelectCoin)
        }

        navBar2.right.addIcon(R.drawable.balance_ic_home_record) {
            // With no selected coin an empty string is passed instead of null.
            PaymentDetailsListActivityCreator.create(viewModel.selectedCoinId() ?: "").get(this)
        }
    }

    override fun setViews() {
        viewModel.liveHome.observe(this)
        getHomeData()

        bindView()
        onClickListener()
        onObservable()
        // Pages change only through clicks on the three summary layouts, which call setCurrentItem
        // directly.
        vp.setScrollable(false)
        sv.navBarAlpha(navBar2, 1)

        // Each Bus event for 149 triggers a full reload, the same as the initial load and retry.
        Bus.get().with(this)
            .send(149).subscribe {
                getHomeData()
            }
    }

    override fun retry() {
        getHomeData()
    }

    private fun onObservable() {
        // 余额宝数据返回后刷新折线图
        viewModel.liveLineCartData.observe(this) {
            initLineChart()
        }

        viewModel.liveErrorDialog.observe {
            tipDialog.apply {
                setContent(it)
                // Dismissing the error dialog in any way finishes the activity, so the screen
                // never stays open after an error is reported.
                setOnDismissListener { finish() }
                show()
            }
        }
    }

    private fun initLineChart() {
        // Index 0 is the earnings chart, 1 the average earnings chart and 2 the thousands income
        // chart; the same order is used by the tab labels and the click handlers.
        val lineChartList: MutableList<View> = mutableListOf()

        val textViews = mutableListOf<TextView>().apply {
            this.add(tvEarningsLine)
            this.add(tvAverageEarningsLine)
            this.add(tvThousandsIncomeLine)
        }
        for (i in 0 until 3) {
            val view = LineChartView(this).apply {
                DensityConverter.fit(this)
                // The loop index keys both maps; if a map is null or lacks that key, the chart is
                // left without that axis's items rather than failing.
                viewModel.liveMapAmount.value?.let { map ->
                    map[i]?.let { list ->
                        setYItem(list)
                    }
                }

                viewModel.liveMapData.value?.let { map ->
                    map[i]?.let { list ->
                        setXItem(list)
                    }
                }

                layoutParams = LayoutParamsFactory.create(MATCH, MATCH)
            }
            lineChartList.add(view)
        }

        // A fresh adapter and fresh chart views replace the old ones on every data arrival.
        vp.adapter = ViewPagerAdapter(lineChartList, vp)
        vp.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrollStateChanged(state: Int) {
            }

            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            override fun onPageSelected(position: Int) {
                // Saved so the next rebuild can return to the tab the user was on.
                lastIndex = position
                // Exactly one label is selected at a time: the one at the page position; the other
                // two are unselected.
                for (i in 0 until textViews.size) {
                    if (i == position) {
                        textViews[i].select()
                    } else {
                        textViews[i].unselect()
                    }
                }
            }

        })
        // Restores the remembered page without animation; on first load lastIndex is 0, the
        // earnings chart.
        vp.setCurrentItem(lastIndex, false)
    }

    private fun switchVirtualCurrencyPopWindow(view: View) {
        CommonPopWindow.Builder(this)
            .layout(R.layout.layout_wallet_pop_window)
            .alpha(1f)
            .focusable(true)
            .build()
            .also { pop ->
                val rv: RecyclerView = pop.getContentView().findViewById<RecyclerView>(R.id.wallet_pop_window_rv)!!
                // With an empty coin list the pop window still opens, but the list has no layout
                // manager or adapter and shows nothing.
                if (viewModel.coinList.isNotEmpty()) {
                    rv.layoutManager = LinearLayoutManager(this)
                    VirtualCoinAdapter(viewModel.coinList).apply {
                        setOnItemClick {
                            viewModel.liveSupportCoin.value = it.coinName
                            // The choice is saved before the comparison below, which reloads only
                            // when the clicked coinId differs from what selectedCoinId() returns
                            // at that point.
                            SpUser.instance.saveBalanceSelectedCoin(it.coinId)

                            if (it.coinId != viewModel.selectedCoinId()) {
                                // A coin switch reloads with a loading indicator, unlike the
                                // initial load, which uses withObserveState.
                                viewModel.getHomeData().withLoading(this@HomeActivity)
                            }

                            pop.dismiss()
                        }
                    }.also(rv::setAdapter)

                    HorizontalDivider.create {
                        setBackgroundColor(Res.getColor(R.color.white))
                        setDividerColor(Res.getColor(R.color.color_e4e7f0))
                        setOffset(DensityConverter.dpToPx(1))
                    }.also(rv::addItemDecoration)
                }

                pop.setOnDismissListener {
                    tvSelectCoin.isSelected = false
                }

                // Shifts the pop window left so that its right edge lines up with the anchor's
                // right edge when the window is 114 dp wide. For example, with dp(114) at 342 px
                // and an anchor 60 px wide, offsetX is 282 and the window is moved 282 px left.
                val offsetX = DensityConverter.dp(114) - view.measuredWidth
                pop.showAsDropDown(view, -offsetX, 0)
            }
    }

    private fun bindView() {
        tvYesterdayEarning.bindText(viewModel.liveYesterdayEarning)
        tvYesterdayEarningAmount.bindText(viewModel.liveYesterdayEarningAmount)
        tvTotalAmount.bindText(viewModel.liveTotalAmount)
        tvAccumulatedEarnings.bindText(viewModel.liveAccumulatedEarnings)
        tvAccumulatedEarningsAmount.bindText(viewModel.liveAccumulatedEarningsAmount)
        tvThousandsIncome.bindText(viewModel.liveThousandsIncome)
        tvAverageEarningsAmount.bindText(viewModel.liveAverageEarningsAmount)
        tvThousandsIncomeAmount.bindText(viewModel.liveThousandsIncomeAmount)
        tvSupportCoin.bindText(viewModel.liveCoinType)
        tvPercentage.bindText(viewModel.livePercentage)
        tvSelectCoin.bindText(viewModel.liveSupportCoin)
    }

    private fun onClickListener() {
        onClick(layoutMore) {
            // Passes the index of the chart currently shown, so the details screen opens on the
            // same metric.
            EarningsDetailsActivityCreator.create(vp.currentItem, viewModel.selectedCoinId() ?: "")
                .get(this)
        }
        onClick(tvTransferPrincipal) {
            transfer(3)
        }
        onClick(tvTransferEarnings) {
            transfer(2)
        }
        onClick(tvTransferInto) {
            transfer(1)
        }
        onClick(layoutEarnings) {
            vp.setCurrentItem(0, false)
        }
        onClick(layoutAverageEarnings) {
            vp.setCurrentItem(1, false)
        }
        onClick(layoutThousandsIncome) {
            vp.setCurrentItem(2, false)
        }
        // Checking the box shows the stored viewModel.totalAmount; unchecking it masks the bound
        // label with asterisks, without changing totalAmount itself.
        cbTotalAmount.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                viewModel.liveTotalAmount.value = viewModel.totalAmount
            } else {
                viewModel.liveTotalAmount.value = "******"
            }
        }
        onClick(layoutRebate) {
            AgentRebateActivityCreator.create(viewModel.selectedCoinId() ?: "", viewModel.coinName)
                .get(this)
        }
    }

    /**
     * Each transfer button passes its own type code together with the selected coin id, or an
     * empty string, and the coin name.
     */
    private fun transfer(type:Int){
        TransferActivityCreator.create(type, viewModel.selectedCoinId() ?: "", viewModel.coinName)
            .get(this)
    }

    /**
     * Used for the initial load, retry and Bus refreshes; the result goes through
     * withObserveState, so load state is tied to this activity.
     */
    private fun getHomeData() = viewModel.getHomeData().withObserveState(this)

    companion object {
        private const val MATCH:Int = ViewGroup.LayoutParams.MATCH_PARENT
    }

}
