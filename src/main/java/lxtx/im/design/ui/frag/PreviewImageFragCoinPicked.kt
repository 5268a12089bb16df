/*
 * Stores the coin picked in the coin-choice dialog as the preview fragment's selected coin,
 * reached through the PreviewImageFragShowCoins host, then closes the dialog.
 */
package lxtx.im.design.ui.frag

import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import wallet.export.model.WalletCoins

internal class PreviewImageFragCoinPicked(private val dialog: ChoiceMoneyDialog, private val host: PreviewImageFragShowCoins, private val coins: List<WalletCoins>) : (WalletCoins) -> Unit {
    override fun invoke(coin: WalletCoins) = onCoinPicked(coin)
    private fun onCoinPicked(coin: WalletCoins) {
        host.fragment.selectedCoin = coin
        dialog.dismiss()
    }

}
