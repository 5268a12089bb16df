/*
 * The wallet home screen. A header holds the total assets, a show/hide toggle and shortcuts to
 * recharge, withdraw, asset management, currency, receipts, phone and scan transfers, and bank
 * cards; the coin list loaded by loadAssets sits below it. A tapped coin comes back through
 * liveCoinClick and opens its asset page. loadAssets runs under the view state on open and on
 * retry. When the bus reports a change it runs with execute instead, without the view state.
 */
package lxtx.im.design.ui.activity.wallet

import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.live.doAction
import app.live.execute
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.scan.ScanFriendToTransferActivityCreator
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import lxtx.im.design.viewModel.wallet.MyWalletViewModel
import vector.ext.inflate
import vector.ext.ui.onClick

/**
 * The wallet: total assets with recharge and withdraw, and the coins shown on the wallet page;
 * a coin opens its asset page, "manage" opens the asset list where coins are shown or hidden.
 */
@Creator
class MyWalletActivity : BaseListActivity<MyWalletViewModel>() {

    override fun initNavBar() {
        navBar().left.addIcon(R.drawable.wallet_ic_sending_back) { finish() }
        navBar().mid.setText(R.string.me_wallet, R.color.text_222328)
        navBar().right.setText(R.string.payment_management_title, R.color.text_222328) {
            PayManageActivityCreator.create().get(this)
        }
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        val header = inflate(R.layout.layout_my_wallet_header)
        // child throws if an id is missing from the header layout, so a layout change fails at
        // once rather than as a null later.
        val tvTotal = header.child<TextView>(R.id.my_wallet_tv_total_assets)
        val ivVisibility = header.child<ImageView>(R.id.my_wallet_iv_assets_visibility)
        addHeaderView(header)

        viewModel().liveTotalAssets.observe(this) { tvTotal.text = it }
        ivVisibility.onClick {
            // The icon's selected state is read back after the toggle: selected means the assets
            // are hidden.
            viewModel().toggleAssetsVisible()
            ivVisibility.isSelected = !viewModel().isAssetsVisible()
        }
        header.child<TextView>(R.id.my_wallet_tv_recharge).onClick {
            // All arguments are null; the wallet page passes nothing in advance to these screens.
            RechargeActivityCreator.create(null, null, null).start(this)
        }
        header.child<TextView>(R.id.my_wallet_tv_withdraw).onClick {
            WithdrawActivityCreator.create(null, null).start(this)
        }
        header.child<TextView>(R.id.my_wallet_tv_manage).onClick {
            MyAssetListActivityCreator.create().get(this)
        }
        header.child<TextView>(R.id.my_wallet_tv_currency).onClick { DefaultCurrencySelectActivityCreator.create().get(this) }
        header.child<TextView>(R.id.my_wallet_tv_gathering).onClick { GatheringActivityCreator.create().get(this) }
        header.child<TextView>(R.id.my_wallet_tv_transfer_phone).onClick {
            TransferPhoneNumberActivityCreator.create(null).start(this)
        }
        header.child<TextView>(R.id.my_wallet_tv_scan_transfer).onClick {
            // the scan screen transfers the coin it is given: the user picks one of the wallet's coins first
            ChoiceMoneyDialog(this).apply {
                // The dialog offers the list's current data, so before loadAssets has delivered
                // there is nothing to pick.
                setCoins(viewModel().getDataList())
                setOnCoinPicked { coin ->
                    dismiss()
                    ScanFriendToTransferActivityCreator.create(coin).start(this@MyWalletActivity)
                }
            }.show()
        }
        header.child<TextView>(R.id.my_wallet_tv_bank_cards).onClick {
            startActivity(Intent(this, BankcardManagementActivity::class.java))
        }
        viewModel().liveCoinClick.observe(this) { AssetActivityCreator.create(it).get(this) }

        viewModel().loadAssets().withViewState(this).doAction(this)

        // 41: a coin was shown or hidden on the asset list; 44: the balances changed.
        Bus.bus.with(this).filter(intArrayOf(41, 44)).subscribeNext { viewModel().loadAssets().execute() }
    }

    /**
     * The caller names the view type, as in child<TextView>(id); requireNotNull throws
     * IllegalArgumentException when the id is not found.
     */
    private fun <V : View> View.child(id: Int): V = requireNotNull(findViewById(id))

    override fun retry() {
        // Same call as in setViews, so a failed load can be repeated with the view state shown.
        viewModel().loadAssets().withViewState(this).doAction(this)
    }
}
