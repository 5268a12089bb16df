/*
 * Exposes the same wallet_money_type views that MyAssetListVH offers through getters, here as
 * public properties, and never binds the show switch.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Coin row of the wallet page; shares its layout with MyAssetListVH but leaves the switch hidden.
 */
class MyWalletVH(v: View) : ListViewHolderEx(v) {

    val container: View by bindView(R.id.wallet_money_type_layout)

    val ivCoin: NImageView by bindView(R.id.wallet_money_type_iv_coin)

    val tvCoinName: TextView by bindView(R.id.wallet_money_type_tv_coin_name)

    val tvLeftAmount: TextView by bindView(R.id.wallet_money_type_tv_left_amount)

    /**
     * Same id that MyAssetListVH exposes as fiatView.
     */
    val tvCurrencyAmount: TextView by bindView(R.id.wallet_money_type_tv_currency_amount)
}
