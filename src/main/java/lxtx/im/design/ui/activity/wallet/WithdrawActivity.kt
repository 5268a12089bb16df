package lxtx.im.design.ui.activity.wallet

import android.app.AlertDialog
import android.graphics.Color
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.wallet.WithdrawCoinViewModel

/**
 * Stand-in for the withdrawal screen: its legal and virtual pages (WithdrawLegalFrag,
 * WithdrawVirtualFrag) do not compile yet, so it lists the user's coins and withdraws the picked
 * one by sending it to an outside address (TransferActivity). type and onlyLegalCurrency are kept
 * for the real pages; defaultCoinId opens that coin at once.
 */
@Creator
class WithdrawActivity : BaseListActivity<WithdrawCoinViewModel>() {

    @Arg(optional = true)
    var type: Int? = null

    @Arg(optional = true)
    var onlyLegalCurrency: Boolean? = null

    @Arg(optional = true)
    var defaultCoinId: String? = null

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.wallet_home_withdrawal)
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        // to an outside address, or to a bank card through the OTC desk (WithdrawOTCActivity)
        viewModel.liveCoinClick.observe(this) { coin ->
            AlertDialog.Builder(this)
                .setItems(arrayOf(getString(R.string.wallet_to_account_address), getString(R.string.wallet_otc_select_bank_card))) { _, which ->
                    if (which == 0) TransferActivityCreator.create(coin, false).get(this)
                    else WithdrawOTCActivityCreator.create(coin).start(this)
                }
                .show()
        }
        viewModel.loadCoins(defaultCoinId).withViewState(this).load()
    }
}
