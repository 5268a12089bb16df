/*
 * Holds the withdrawal pages in a view pager whose two tabs switch pages; swiping is turned off.
 * initData adds the legal page and, unless onlyLegalCurrency is true, the virtual page, whose tab
 * is then hidden. setViews wires the tab highlight to page changes and chooses the first page from
 * type.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.TextView
import common.dimen.DimenHelper
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseVpActivity
import lxtx.im.app.R
import lxtx.im.design.ui.frag.wallet.WithdrawLegalFragCreator
import lxtx.im.design.ui.frag.wallet.WithdrawVirtualFragCreator
import lxtx.im.design.viewModel.wallet.WithdrawViewModel
import vector.config.NavBarState
import vector.ext.bind.bindView
import vector.ext.fullScreen
import vector.ext.ui.click
import vector.ext.ui.gone
import vector.util.StatusBarUtil

/**
 * Withdrawal: the legal currency page (to a bank card through the OTC desk) and, unless
 * onlyLegalCurrency, the virtual currency page (to an address); type is the page opened first.
 */
@Creator
class WithdrawActivity : BaseVpActivity<WithdrawViewModel>() {

    @Arg(optional = true)
    var type: Int? = null

    @Arg(optional = true)
    var onlyLegalCurrency: Boolean? = null

    @Arg(optional = true)
    var defaultCoinId: String? = null

    private val tvLegal by bindView<TextView>(R.id.recharge_tv_legal_currency)
    private val tvVirtual by bindView<TextView>(R.id.recharge_tv_virtual_currency)

    override val layoutId: Int
        get() = R.layout.activity_recharge

    override fun setViews() {
        super.setViews()
        onPageChanged {
            tvLegal.isSelected = it == TAB_LEGAL
            tvVirtual.isSelected = it != TAB_LEGAL
        }
        setupViewPager()
        initPager()
        // Pages change only through the two tabs.
        setScrollEnabled(false)
        tvLegal.click { setCurrentItem(TAB_LEGAL, false) }
        tvVirtual.click { setCurrentItem(TAB_VIRTUAL, false) }
        // type 1 with onlyLegalCurrency null gives the virtual page. type 1 with onlyLegalCurrency
        // true gives the legal page, since the virtual page was never added. A null type also
        // gives the legal page.
        val page = if (type == TAB_VIRTUAL && onlyLegalCurrency != true) TAB_VIRTUAL else TAB_LEGAL
        setCurrentItem(page, false)
        // The tab highlight is set directly here as well, so the starting page is marked without
        // waiting for a page-change callback.
        tvLegal.isSelected = page == TAB_LEGAL
        tvVirtual.isSelected = page == TAB_VIRTUAL
    }

    /**
     * The legal page must be added first, so that index 0 matches TAB_LEGAL.
     */
    override fun initData() {
        // Only the legal page receives defaultCoinId.
        addFragment(WithdrawLegalFragCreator.create().defaultCoinId(defaultCoinId).get())
        if (onlyLegalCurrency == true) {
            tvVirtual.gone()
        } else {
            addFragment(WithdrawVirtualFragCreator.create().get())
        }
    }

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        // The screen is full screen under a floating, fully transparent nav bar, with a black
        // status bar.
        fullScreen()
        navBar.setBackgroundAlpha(0)
        navBar.mid.setText(R.string.wallet_home_withdrawal, textColor = R.color.text_title, textSize = DimenHelper.dp(18), bold = true)
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    companion object {
        /** Page indexes, in the order initData adds the pages. */
        const val TAB_LEGAL = 0
        const val TAB_VIRTUAL = 1
    }
}
