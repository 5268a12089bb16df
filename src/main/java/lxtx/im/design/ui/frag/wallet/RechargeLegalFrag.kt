/*
 * Hosts a two-page recharge pager with a matching tab row: the CNY tab shows the pay-list page and
 * the other tab shows the coin-list page. Each tab is an inflated view whose tag holds its page
 * index. Clicking a tab and swiping the pager both keep exactly one tab selected. A coin picked in
 * the dialog, or emitted by the view model, is pushed into both child pages, the CNY tab label and
 * the children's argument bundles. The amount typed in the edit field reaches both pages as their
 * rate through the view model's cnyAmount.
 */
package lxtx.im.design.ui.frag.wallet

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView

import app.live.bindEditText
import app.live.bindText

import common.dimen.DimenHelper
import vector.util.ResHelper
import common.ui.params.ViewParamsHelper
import vector.ext.bind.bindView
import vector.ext.ui.setOnClick
import vector.ext.inflate

import inject.annotation.creator.Arg
import inject.annotation.creator.Creator

import lib.chat.ext.bindState
import lib.chat.ext.limitInput
import lib.chat.ui.frag.BaseVpFrag

import lxtx.im.app.R
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.viewModel.wallet.RechargeLegalViewModel

import vector.view.pager.indicator.PageIndicator
import vector.view.pager.indicator.UnderlinePageIndicator

import wallet.export.model.WalletCoins

@Creator
class RechargeLegalFrag : BaseVpFrag<RechargeLegalViewModel>() {

    /**
     * TAB_CNY and TAB_OTHER are both tab tags and child positions in the tab row, so they must
     * match the order in which setViews adds the pages.
     */
    companion object {
        const val TAB_CNY = 0
        const val TAB_OTHER = 1
        const val EXTRA_EXCHANGE_RATE = "exchange_rate"
        const val EXTRA_SELECTED_COIN = "selected_coin"
    }

    @Arg
    private var legalList: ArrayList<WalletCoins>? = null

    private val tab by bindView<ViewGroup>(R.id.recharge_layout_tab)
    private val underlinePageIndicator by bindView<UnderlinePageIndicator>(R.id.recharge_layout_indicator)
    private val tvCoin by bindView<TextView>(R.id.recharge_tv_coin)
    private val etAmountOther by bindView<EditText>(R.id.recharge_et_amount_other)
    private var selectedTab: View? = null
    /**
     * Lazy single instances, so the dialog callback and the observers reach the same fragments
     * that were added to the pager.
     */
    private val rechargeCoinListFrag by lazy {
        RechargeCoinListFrag()
    }
    private val rechargePayListFrag by lazy {
        RechargePayListFrag()
    }
    /**
     * Built on first use, either by the coins observer or by a tap on tvCoin. A picked coin
     * updates both pages and the view model before the dialog closes.
     */
    private val choiceMoneyDialog by lazy {
        ChoiceMoneyDialog(requireContext()).apply {
            setOnCoinPickListener { walletCoin ->
                rechargePayListFrag.setCoinId(walletCoin.coinId)
                rechargeCoinListFrag.setCoin(walletCoin)
                viewModel.selectCoin(walletCoin)
                dismiss()
            }
            setMode(8)
        }
    }

    private val tabListener by lazy {
        object : View.OnClickListener {
            override fun onClick(v: View?) {
                setSelectedTab(v)
                // Only an Int tag moves the pager; a tab without one is just marked selected.
                val position = v?.tag as? Int
                if (position != null) {
                    selectPage(position)
                }
            }
        }
    }

    private fun initTabs() {
        // If no coin is selected yet, the name is null; the selectedCoin observer rewrites this
        // label once a coin arrives.
        val cnyTabText = ResHelper.getString(R.string.recharge_pay_with_CNY).format(viewModel.selectedCoin().value?.coinName)
        addTab(TAB_CNY, cnyTabText)
        val otherTabText = ResHelper.getString(R.string.wallet_asset_other)
        addTab(TAB_OTHER, otherTabText)
    }

    private fun bindAmountInput() {
        bindText(tvCoin, viewModel.coinText())
        bindEditText(etAmountOther, viewModel.cnyAmount())
        // The edit field is two-way bound to cnyAmount, so typing feeds the cnyAmount observer
        // below.
        etAmountOther.limitInput(12, 2)
    }

    override fun initPageIndicator(): PageIndicator? {
        underlinePageIndicator.apply {
            setFades(false)
            setCorner(true)
            setLineWidth(DimenHelper.dp(22))
            setSelectedColor(ResHelper.getColor(R.color.color_19d5ae))
        }
        return underlinePageIndicator
    }

    override val layoutId: Int
        get() = R.layout.frag_recharge_legal

    fun observeState() {
        viewModel.state().bindState(this)
    }

    override fun setViews() {
        super.setViews()
        initTabs()
        // Pay list is added first and coin list second, giving positions 0 and 1 to match TAB_CNY
        // and TAB_OTHER.
        addFragment(rechargePayListFrag)
        addFragment(rechargeCoinListFrag)
        initPager()
        // Keeps the tab row in step with swipes; this relies on tab children having the same order
        // as the pages.
        setOnPageChangeListener {
            setSelectedTab(tab.getChildAt(it))
        }
        bindCoinClick()
        bindAmountInput()
        observeViewModel()
    }

    private fun observeViewModel() {
        viewModel.state().bindState(this)
        viewModel.coins().observe(this) {
            choiceMoneyDialog.setCoins(it)
            viewModel.updateCoins(it)
        }
        // Each new amount, including every keystroke, is passed as the rate to both pages.
        viewModel.cnyAmount().observe(this) {
            rechargeCoinListFrag.setRate(it)
            rechargePayListFrag.setRate(it)
        }
        // Runs for every coin change: it renames the CNY tab and replaces both children's argument
        // bundles.
        viewModel.selectedCoin().observe(this) { coin ->
            (tab.getChildAt(TAB_CNY) as? TextView)?.text =
                ResHelper.getString(R.string.recharge_pay_with_CNY).format(coin.coinName)
            setExchangeRateArgs(coin)
            setSelectedCoinArgs(coin)
        }
    }

    private fun bindCoinClick() {
        tvCoin.setOnClick {
            choiceMoneyDialog.show()
        }
    }

    private fun setSelectedCoinArgs(coins: WalletCoins) {
        // A new Bundle replaces any earlier arguments of rechargePayListFrag, so only the selected
        // coin remains.
        rechargePayListFrag.arguments = Bundle().apply {
            putSerializable(EXTRA_SELECTED_COIN, coins)
        }
    }

    /**
     * 设置币种列表
     */
    fun setLegalList(legalList: ArrayList<WalletCoins>?) {
        this.legalList = legalList
    }

    /**
     * 设置汇率参数
     */
    private fun setExchangeRateArgs(coins: WalletCoins) {
        rechargeCoinListFrag.arguments = Bundle().apply {
            putSerializable(EXTRA_EXCHANGE_RATE, coins)
        }
    }

    fun getLegalList(): ArrayList<WalletCoins>? {
        return legalList
    }

    private fun addTab(index: Int, tabName: String) {
        // Each tab has match-parent size with weight 1, so tabs split the row equally. Its text
        // colour comes from a selector that follows isSelected.
        val tabView = requireContext().inflate(R.layout.layout_balance_earnings_details_tab)
        val tabTv = tabView.findViewById<TextView>(R.id.earnings_details_tab_tv)
        tabTv?.setTextColor(ResHelper.getColorStateList(R.color.selector_recharge_pay_type))
        tabTv?.setText(tabName)
        tabView.tag = index
        // Only the CNY tab starts selected.
        if (index == TAB_CNY) {
            setSelectedTab(tabView)
        }
        tabView.setOnClickListener(tabListener)
        DimenHelper.applyRipple(tabView)
        val linearParams = ViewParamsHelper.linear(-1, -1)
        linearParams.weight = 1f
        tab.addView(tabView, linearParams)
    }

    private fun setSelectedTab(view: View?) {
        // Clears the previous tab first, so at most one tab is selected; passing null leaves none
        // selected.
        if (null != selectedTab) {
            selectedTab?.isSelected = false
        }
        selectedTab = view
        selectedTab?.isSelected = true
    }

    fun getCNYInputAmount(): String? {
        // Returns the latest typed amount, or null before cnyAmount holds a value.
        return viewModel.cnyAmount().value
    }

}
