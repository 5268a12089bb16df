/*
 * Draws a coin's name and the typed CNY amount divided by that coin's rate. A coin set through
 * setCoin is preferred over the one in the arguments, and the page redraws on every setCoin or
 * setRate.
 */
package lxtx.im.design.ui.frag.wallet

import android.view.View
import android.widget.TextView
import app.im.util.ArithUtil
import lxtx.im.app.R
import lxtx.im.extensions.AmountFormatter
import wallet.export.model.WalletCoins

/**
 * Stand-in for the "other" page of the legal recharge: its own list and backend call are not
 * known, so it shows the picked coin and how much of it the typed CNY amount buys at the coin's
 * exchangeRate (CNY per coin). The coin comes from [setCoin] or the arguments under
 * [RechargeLegalFrag.EXTRA_EXCHANGE_RATE].
 */
class RechargeCoinListFrag : RechargeAmountFrag() {

    private var coin: WalletCoins? = null

    override val layoutId: Int
        get() = R.layout.frag_recharge_coin_list

    fun setCoin(coin: WalletCoins) {
        this.coin = coin
        refresh()
    }

    override fun show(root: View) {
        // A coin given to setCoin wins over the argument. With neither, shown is null and the name
        // text is empty.
        val shown = coin ?: arguments?.getSerializable(RechargeLegalFrag.EXTRA_EXCHANGE_RATE) as? WalletCoins
        root.findViewById<TextView>(R.id.recharge_tv_coin_name)?.text = shown?.coinName.orEmpty()
        val rate = AmountFormatter.format(shown?.exchangeRate)
        // Amount and rate pass through the same formatter, so ArithUtil divides two strings of one
        // form. For example, an amount of 100 at a rate of 50 divides to 2.
        val amount = AmountFormatter.format(cnyAmount)
        // A coin without a rate shows no amount rather than dividing by zero.
        root.findViewById<TextView>(R.id.recharge_tv_coin_amount)?.text =
                if (rate == "0") "" else ArithUtil.divide(amount, rate)
    }
}
