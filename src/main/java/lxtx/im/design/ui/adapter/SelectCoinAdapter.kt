/*
 * Shows each selectable wallet coin as a round icon with its coin name.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import wallet.export.model.WalletCoins
import vector.network.image.CircleShaper

class SelectCoinAdapter : BaseAdapter<WalletCoins, SelectCurrencyVH>() {
    override fun getLayoutId(): Int = R.layout.layout_item_select_coin
    override fun refreshView(position: Int, holder: SelectCurrencyVH) {
        // There is no null check here; a null item still runs the image setup with a null icon URL
        // and sets a null name through the safe calls.
        val walletCoins = getItemOrNull(position)
        //货币图标
        holder.ivCurrency.placeholder(R.drawable.ic_default_wallet_coin_large)
                .shaper(CircleShaper())
                .thumbnail(walletCoins?.icoUrl)
                .init()
        //货币名称
        holder.tvCurrency.text = walletCoins?.coinName
    }
}
