/*
 * Binds each WalletCoins entry to a wallet row with a round coin icon, the coin name, the
 * remaining amount and its currency value, both amounts formatted by AmountFormatter.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.extensions.AmountFormatter
import wallet.export.model.WalletCoins
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.util.Res

/**
 * 我的钱包Adapter
 */
class MyWalletAdapter() : BaseAdapter<WalletCoins, MyWalletVH>() {

    override fun getLayoutId() = R.layout.layout_item_wallet_money_type

    override fun refreshView(position: Int, holder: MyWalletVH) {
        // The container is shown before the item lookup, so this runs even when getItem returns
        // null.
        ViewUtils.show(holder.container)
        getItem(position)?.run {
            holder.ivCoin.placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).load(icoUrl).show()
            holder.tvCoinName.text = coinName
            holder.tvLeftAmount.text = AmountFormatter.format(leftAmount)
            // The formatted currency amount becomes the format argument of the wallet_amount
            // string resource.
            holder.tvCurrencyAmount.text = String.format(Res.getString2(R.string.wallet_amount), AmountFormatter.format(currencyAmount))
        }
    }
}
