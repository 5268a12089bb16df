/*
 * coinData must be present before anything else, because the nav bar title, the header texts and
 * every header action read it. setViews adds the header and binds its amounts and visibility flags
 * to the view model. It also sends the three click signals to the bill, service and new-bill
 * detail screens, and loads the asset on open and on each swipe refresh. liveUserCoin replaces
 * coinData, so actions opened later carry the coin the view model last reported.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.view.View
import android.widget.TextView
import app.live.bindText
import app.live.bindVisible
import app.live.observe
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.ServiceDetailActivityCreator
import lxtx.im.design.viewModel.wallet.AssetViewModel
import vector.ext.inflate
import vector.ext.ui.onClick
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import wallet.export.model.WalletCoins

/**
 * One coin of the wallet: its total, usable and frozen amounts and its latest transactions, with
 * recharge, transfer and the full transaction records. A transaction opens its bill, order or
 * service detail (AssetViewModel.onItemClick).
 */
@Creator
class AssetActivity : BaseListActivity<AssetViewModel>() {

    /**
     * Set from the launch arguments. It is lateinit, so reading it before injection throws, and
     * initNavBar reads it.
     */
    @Arg
    lateinit var coinData: WalletCoins

    override val enableRefresh = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(coinData.coinName)
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        addHeaderView(createHeader())

        viewModel.liveItemClick.observe(this) {
            BillDetailsActivityCreator.create(it).isAssetActivityInto(true).get(this)
        }
        viewModel.liveClick.observe(this) { ServiceDetailActivityCreator.create().detail(it).get(this) }
        viewModel.liveBillClick.observe(this) { NewBillDetailsActivityCreator.create(it).get(this) }
        // Only later reads see the new coin; the header's name and icon were set once from the
        // first value.
        viewModel.liveUserCoin.observe(this) { coinData = it }

        setOnSwipeRefreshListener { load() }
        load()
    }

    private fun createHeader(): View {
        // Every lookup below uses ?., so a layout that lacks one of these ids just skips that
        // part.
        val header = inflate(R.layout.layout_asset_header)
        header.findViewById<NImageView>(R.id.asset_iv_coin)?.apply {
            placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).thumbnail(coinData.icoUrl).init()
        }
        header.findViewById<TextView>(R.id.asset_tv_coin_name)?.text = coinData.coinName
        header.findViewById<TextView>(R.id.asset_tv_total)?.bindText(viewModel.liveTotal)
        header.findViewById<TextView>(R.id.asset_tv_usable)?.bindText(viewModel.liveUsable)
        header.findViewById<TextView>(R.id.asset_tv_disable)?.bindText(viewModel.liveDisable)
        header.findViewById<View>(R.id.asset_v_line)?.bindVisible(viewModel.liveLine)
        header.findViewById<View>(R.id.asset_tv_no_data)?.bindVisible(viewModel.liveNoData)
        header.findViewById<View>(R.id.asset_tv_records)?.bindVisible(viewModel.liveRecord)
        header.findViewById<TextView>(R.id.asset_tv_recharge)?.apply {
            setText(R.string.recharge)
            // The click reads coinData at tap time, so it uses the latest value from liveUserCoin.
            onClick { RechargeActivityCreator.create(null, coinData, null).start(this@AssetActivity) }
        }
        header.findViewById<TextView>(R.id.asset_tv_transfer)?.apply {
            setText(R.string.wallet_transaction_transfer)
            onClick { TransferActivityCreator.create(coinData, false).get(this@AssetActivity) }
        }
        header.findViewById<TextView>(R.id.asset_tv_receipt)?.apply {
            setText(R.string.receipt)
            onClick { ReceiptActivityCreator.create(coinData).get(this@AssetActivity) }
        }
        // asset_tv_records is also bound to liveRecord's visibility above; here it gets its text
        // and its click.
        header.findViewById<TextView>(R.id.asset_tv_records)?.apply {
            setText(R.string.wallet_transaction_all)
            onClick { TransactionRecordsActivityCreator.create().walletCoins(coinData).get(this@AssetActivity) }
        }
        return header
    }

    // The asset and its latest records; the page shows loading and error states on first load.
    private fun load() {
        // The coin id is the only input. Both outcomes stop the refresh spinner, so a refresh that
        // fails does not leave it spinning.
        viewModel.getAssetData(coinData.coinId).withViewState(this)
                .observe { stopSwipeRefresh(false) }
                .observeError { stopSwipeRefresh(false) }
                .load()
    }
}
