/*
 * Passes a coin picked in the pay coin dialog to the fragment's WithdrawPresenter as the pay coin,
 * then dismisses that dialog.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.presenter.wallet.WithdrawPresenter
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import wallet.export.model.WalletCoins

class PayCoinSelectListener(
        private val popup: ChoiceMoneyDialog,
        private val factory: PayCoinDialogFactory
) : (WalletCoins) -> Unit {

    override fun invoke(coins: WalletCoins) {
        (factory.frag.presenter() as WithdrawPresenter).setPayCoin(coins)
        popup.dismiss()
    }
}
