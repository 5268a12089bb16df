/*
 * Handles a coin picked in the address coin dialog by passing it to the fragment's
 * WithdrawPresenter as the address coin, then closing that dialog.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.presenter.wallet.WithdrawPresenter
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import wallet.export.model.WalletCoins

class AddressCoinSelectListener(
        private val popup: ChoiceMoneyDialog,
        private val factory: AddressCoinDialogFactory
) : (WalletCoins) -> Unit {

    override fun invoke(coins: WalletCoins) {
        (factory.frag.presenter() as WithdrawPresenter).setAddressCoin(coins)
        popup.dismiss()
    }
}
