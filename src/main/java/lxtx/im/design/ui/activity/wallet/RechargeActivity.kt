/*
 * Shows a two-tab pager for recharging, with a legal-currency page and an optional
 * virtual-currency page chosen by two text labels. The legal fragment is always added first. The
 * virtual fragment is added only when onlyLegalCurrency is false, and otherwise its label is
 * hidden. Page changes drive the labels' selected state, label clicks switch pages without
 * animation, and swiping is disabled, so the labels are the only way to move between pages.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.TextView
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import java.util.ArrayList
import lib.chat.ui.activity.BaseVpActivity
import vector.ext.fullScreen
import lxtx.im.app.R
import lxtx.im.design.ui.frag.wallet.RechargeLegalFragCreator
import lxtx.im.design.ui.frag.wallet.RechargeVirtualFragCreator
import lxtx.im.design.viewModel.wallet.RechargeViewModel
import vector.config.NavBarState
import vector.design.ui.activity.addFragment
import vector.design.ui.activity.selectPage
import common.dimen.DimenHelper
import vector.ext.bind.bindView
import vector.ext.ui.click
import vector.ext.ui.gone
import vector.util.StatusBarUtil
import wallet.export.model.WalletCoins

@Creator
//充值类型 法币交易 ，虚拟货币
class RechargeActivity : BaseVpActivity<RechargeViewModel>() {

    //默认选择的虚拟货币
    @Arg
    var defaultVirtualCoin: WalletCoins? = null
    //只设置法币
    @Arg
    var onlyLegalCurrency: Boolean = false

    //法币拥有的货币列表
    @Arg
    var legalList: ArrayList<WalletCoins> = ArrayList()

    private val tvLegal by bindView<TextView>(R.id.recharge_tv_legal_currency)
    private val tvVirtual by bindView<TextView>(R.id.recharge_tv_virtual_currency)

    override val layoutId: Int
        get() = R.layout.activity_recharge

    override fun setViews() {
        super.setViews()
        // Page 0 highlights the legal label, and any other index highlights the virtual label, so
        // exactly one label is selected at a time.
        onPageChanged {
            if (it == TAB_LEGAL) {
                tvLegal.isSelected = true
                tvVirtual.isSelected = false
            } else {
                tvLegal.isSelected = false
                tvVirtual.isSelected = true
            }
        }
        setupViewPager()
        initPager()
        selectPage(0)
        // With swiping off, pages change only through the label clicks set up in selectCoinType.
        setScrollEnabled(false)
        selectCoinType()
    }

    override fun initData() {
        addFragment(RechargeLegalFragCreator.create(legalList).get())
        // With no second fragment, the virtual label is hidden so its click, which targets index
        // 1, cannot be used.
        if (onlyLegalCurrency) {
            tvVirtual.gone()
        } else {
            addFragment(RechargeVirtualFragCreator.create(true).get())
        }
    }

    private fun selectCoinType() {
        // The legal label is selected up front to match page 0 before any page-change callback
        // fires.
        tvLegal.isSelected = true
        tvLegal.click {
            setCurrentItem(TAB_LEGAL, false)
        }
        tvVirtual.click {
            setCurrentItem(TAB_VIRTUAL, false)
        }
    }

    /**
     * Combined with background alpha 0 in initNavBar, the nav bar floats transparently over the
     * full-screen content.
     */
    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override fun initNavBar() {
        fullScreen()
        navBar.setBackgroundAlpha(0)
        navBar.mid.setText(R.string.recharge, textColor = R.color.text_title, textSize = DimenHelper.dp(18), bold = true)
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    companion object {

        /**
         * These indices match the order of addFragment calls in initData, with legal added first
         * at 0 and virtual second at 1.
         */
        const val TAB_LEGAL = 0
        const val TAB_VIRTUAL = 1
    }
}
