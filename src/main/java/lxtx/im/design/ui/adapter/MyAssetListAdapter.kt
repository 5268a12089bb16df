/*
 * Binds WalletCoins rows that show the icon, balance and fiat value, plus a switch controlling
 * showIndexFlag. Toggling the switch updates the coin and posts it on the Bus.
 */
package lxtx.im.design.ui.adapter

import lib.chat.Bus
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import wallet.export.model.WalletCoins
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.util.Res

class MyAssetListAdapter : BaseAdapter<WalletCoins, MyAssetListVH>() {
    override fun refreshView(position: Int, holder: MyAssetListVH) {
        // Recycled rows may come back with a hidden switch or a leftover background. Both are
        // reset on every bind.
        ViewUtils.show(holder.switchButton())
        holder.container().background = null
        val coins: WalletCoins? = getItem(position)
        coins?.run {
            holder.icon().placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).url(this.icoUrl).load()
            holder.name().text = this.coinName
            holder.amount().text = this.leftAmount
            holder.fiatView().text = String.format(Res.getString(R.string.wallet_amount), this.currencyAmount)
            // The old listener is removed first. Otherwise setting isChecked for the new item
            // would fire the previous row's listener and change that coin's flag.
            holder.switchButton().setOnCheckedChangeListener(null)
            holder.switchButton().isChecked = this.showIndexFlag

            holder.switchButton().setOnCheckedChangeListener { buttonView, isChecked ->
                this.showIndexFlag = isChecked
                // The changed coin object is sent with event code 41 so that listeners elsewhere
                // can react.
                Bus.getBus().send(41, this)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_item_wallet_money_type
    }

}
