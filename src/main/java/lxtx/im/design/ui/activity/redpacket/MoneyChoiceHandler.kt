/*
 * Pick callback for the coin-picker dialog: stores the chosen coin's fields in the activity's view
 * model, passes its coin id to the activity's selectCoin, then closes the dialog.
 */
package lxtx.im.design.ui.activity.redpacket

import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import wallet.export.model.WalletCoins

internal class MoneyChoiceHandler(
    private val dialog: ChoiceMoneyDialog,
    private val provider: ChoiceMoneyDialogProvider
) : ((WalletCoins) -> Unit) {

    override fun invoke(walletCoin: WalletCoins) {
        provider.activity.viewModel.coinNameData.value = walletCoin.coinName
        provider.activity.viewModel.coinSymbolData.value = walletCoin.coinName
        provider.activity.viewModel.coinId = walletCoin.coinId
        provider.activity.viewModel.coinIcon = walletCoin.icoUrl
        provider.activity.selectCoin(walletCoin.coinId)
        dialog.dismiss()
    }
}
