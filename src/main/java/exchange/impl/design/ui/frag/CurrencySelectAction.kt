/*
 * Handles a currency pick from the pay-coin screen, using the home fragment's isBusy flag so only
 * one pick is handled at a time. A zero amount reopens the keyboard on the input view, an amount
 * below the currency minimum shows the limit dialog, and otherwise the exchange starts with isBusy
 * left set.
 */
package exchange.impl.design.ui.frag

import exchange.impl.model.CurrencyInfo
import app.base.R
import common.system.KeyboardHelper

class CurrencySelectAction constructor(
    private val payCoinFrag: ExchangeChoicePayCoinFrag,
    private val homeFrag: NewExchangeHomeFrag
) : (CurrencyInfo) -> (Unit) {

    override fun invoke(p1: CurrencyInfo) = handleCurrencySelected(p1)

    fun handleCurrencySelected(info: CurrencyInfo) {
        if (!homeFrag.isBusy) {
            homeFrag.isBusy = true
            if (homeFrag.currentAmount == 0.0) {
                KeyboardHelper.show(homeFrag.inputView)
                homeFrag.isBusy = false
            } else if (info.minAmount != "" && info.minAmount.toInt() > homeFrag.currentAmount) {
                homeFrag.commonDialog.setMessage(
                    String.format(
                        payCoinFrag.getString(R.string.exchange_min_limit),
                        info.minAmount
                    )
                )
                homeFrag.commonDialog.setShowCancel(false)
                homeFrag.commonDialog.showDialog()
                homeFrag.isBusy = false
            } else {
                homeFrag.startExchange(info)
            }
        }
    }
}
