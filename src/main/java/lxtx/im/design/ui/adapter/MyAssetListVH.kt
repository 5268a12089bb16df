/*
 * Exposes a coin row of the asset list through getter methods over private bindView properties:
 * the container, the coin icon and name, the amount left, its currency value and the show switch.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.CompoundButton
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Coin row of the asset list, with the switch that shows the coin on the wallet page.
 */
class MyAssetListVH(v: View) : ListViewHolderEx(v) {

    /**
     * The whole row, wallet_money_type_layout, which MyWalletVH binds as well.
     */
    private val container: View by bindView(R.id.wallet_money_type_layout)
    fun container(): View = container

    private val icon: NImageView by bindView(R.id.wallet_money_type_iv_coin)
    fun icon(): NImageView = icon

    private val name: TextView by bindView(R.id.wallet_money_type_tv_coin_name)
    fun name(): TextView = name

    private val amount: TextView by bindView(R.id.wallet_money_type_tv_left_amount)
    fun amount(): TextView = amount

    /**
     * Same id that MyWalletVH binds as tvCurrencyAmount.
     */
    private val fiatView: TextView by bindView(R.id.wallet_money_type_tv_currency_amount)
    fun fiatView(): TextView = fiatView

    /**
     * Typed as CompoundButton, so the adapter can read or set its checked state and listen for
     * changes.
     */
    private val switchButton: CompoundButton by bindView(R.id.wallet_money_type_switch_show)
    fun switchButton(): CompoundButton = switchButton
}
