/*
 * Displays a single-page pager screen that shows the virtual-currency fragment for one coin. It
 * uses a receipt-titled transparent nav bar over a full-screen background image, with a black
 * status bar.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ui.NavBarStyler
import lib.chat.ui.activity.BaseVpActivity
import vector.ext.fullScreen
import lxtx.im.app.R
import lxtx.im.design.ui.frag.wallet.RechargeVirtualFragCreator
import lxtx.im.design.viewModel.wallet.VirtualCurrencyReceiptViewModel
import vector.design.ui.activity.addFragment
import vector.util.ResHelper
import vector.util.StatusBarUtil
import wallet.export.model.WalletCoins

@Creator
class VirtualCurrencyReceiptActivity : BaseVpActivity<VirtualCurrencyReceiptViewModel>() {

    /**
     * This coin is passed straight to the fragment and may be null.
     */
    @Arg
    var coinData: WalletCoins? = null

    override fun initNavBar() {
        fullScreen()
        NavBarStyler.setup(navBar, R.string.receipt, ResHelper.color(R.color.transparent))
        StatusBarUtil.setColor(this, Color.BLACK)
    }

    override fun setViews() {
        super.setViews()
        setBackgroundResource(R.drawable.virtual_currency_receipt_ic_bg)
        // The fragment here is built with false for both the create flag and placeholder, whereas
        // RechargeActivity creates it with true.
        addFragment(
                RechargeVirtualFragCreator.create(false)
                        .coinData(coinData)
                        .placeholder(false)
                        .get())
        // This runs after the only fragment has been added.
        initPager()
    }
}
