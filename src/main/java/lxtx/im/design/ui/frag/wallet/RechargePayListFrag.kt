/*
 * Draws the formatted CNY amount and the name of the coin held in the arguments, and redraws
 * whenever setRate or setCoinId changes a kept value.
 */
package lxtx.im.design.ui.frag.wallet

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.extensions.AmountFormatter
import wallet.export.model.WalletCoins

/**
 * Stand-in for the "pay with CNY" page of the legal recharge: its list of pay channels and their
 * backend call are not known, so it shows only the CNY amount to pay and the coin it buys (the
 * coin comes in the arguments under [RechargeLegalFrag.EXTRA_SELECTED_COIN]).
 */
class RechargePayListFrag : RechargeAmountFrag() {

    /**
     * While null, any coin in the arguments is named. Once set, only a coin with this id is named.
     */
    private var coinId: String? = null

    override val layoutId: Int
        get() = R.layout.frag_recharge_pay_list

    fun setCoinId(coinId: String) {
        this.coinId = coinId
        refresh()
    }

    override fun show(root: View) {
        val coin = arguments?.getSerializable(RechargeLegalFrag.EXTRA_SELECTED_COIN) as? WalletCoins
        root.findViewById<TextView>(R.id.recharge_tv_pay_amount)?.text = AmountFormatter.format(cnyAmount)
        // A coin whose id differs from coinId leaves the name empty. For example, coinId "b" with
        // an argument coin "a" shows no name.
        root.findViewById<TextView>(R.id.recharge_tv_pay_coin)?.text =
                coin?.takeIf { coinId == null || it.coinId == coinId }?.coinName.orEmpty()
    }
}
