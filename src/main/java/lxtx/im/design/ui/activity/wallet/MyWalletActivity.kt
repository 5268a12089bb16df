package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import inject.annotation.creator.Creator
import lib.chat.Bus
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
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
        navBar().mid.setText(R.string.my_wallet, R.color.text_222328)
        navBar().right.setText(R.string.pay_manage, R.color.text_222328) {
            PayManageActivityCreator.create().get(this)
        }
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        val header = inflate(R.layout.layout_my_wallet_header)
        val tvTotal = header.findViewById<TextView>(R.id.my_wallet_tv_total_assets)
        val ivVisibility = header.findViewById<ImageView>(R.id.my_wallet_iv_assets_visibility)
        addHeaderView(header)

        viewModel().liveTotalAssets.observe(this) { tvTotal.text = it }
        ivVisibility.onClick {
            viewModel().toggleAssetsVisible()
            ivVisibility.isSelected = !viewModel().isAssetsVisible()
        }
        header.findViewById<TextView>(R.id.my_wallet_tv_recharge).onClick {
            RechargeActivityCreator.create(viewModel().legalCoins(), null, null).start(this)
        }
        header.findViewById<TextView>(R.id.my_wallet_tv_withdraw).onClick {
            WithdrawActivityCreator.create(null, null).start(this)
        }
        header.findViewById<TextView>(R.id.my_wallet_tv_manage).onClick {
            MyAssetListActivityCreator.create().get(this)
        }
        viewModel().liveCoinClick.observe(this) { AssetActivityCreator.create(it).get(this) }

        viewModel().loadAssets().withViewState(this)

        // 41: a coin was shown or hidden on the asset list; 44: the balances changed.
        Bus.bus.with(this).filter(intArrayOf(41, 44)).subscribeNext { viewModel().loadAssets() }
    }

    override fun retry() {
        viewModel().loadAssets().withViewState(this)
    }
}
