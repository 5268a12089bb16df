/*
 * Binds WalletCoins into wallet coin rows: a round icon with a default placeholder, the coin name,
 * the available amount and a selected state, while the currency amount text stays hidden.
 */
package lxtx.im.design.ui.dialog

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.MyWalletVH
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import wallet.export.model.WalletCoins

/**
 * Coin rows of ChoiceMoneyDialog: icon, name and available balance; a click on a row picks it.
 */
class ChoiceMoneyAdapter : BaseAdapter<WalletCoins, MyWalletVH>() {

    override fun getLayoutId() = R.layout.layout_item_wallet_money_type

    override fun refreshView(position: Int, holder: MyWalletVH) {
        // Bound before the item check, so a row is clickable even when its item is null.
        bindItemClick(position, holder.container)
        getItem(position)?.run {
            holder.ivCoin.placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).load(icoUrl).show()
            holder.tvCoinName.text = coinName
            // Reflects WalletCoins.isSelect, which ChoiceMoneyDialog.setSelected sets.
            holder.container.isSelected = isSelect
            holder.tvLeftAmount.text = leftAmount
            ViewUtils.gone(holder.tvCurrencyAmount)
        }
    }
}
