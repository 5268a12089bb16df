/*
 * Fills the preview fragment's coin-choice dialog with a mutable copy of the coins, installs a
 * PreviewImageFragCoinPicked callback tied to this host, and shows the dialog.
 */
package lxtx.im.design.ui.frag

import wallet.export.model.WalletCoins

internal class PreviewImageFragShowCoins(val fragment: PreviewImageFrag) : (List<WalletCoins>) -> Unit {
    override fun invoke(coins: List<WalletCoins>) = showCoins(coins)
    private fun showCoins(coins: List<WalletCoins>) {
        val dialog = fragment.choiceMoneyDialog
        dialog.setCoins(coins.toMutableList())
        dialog.setOnCoinPicked(PreviewImageFragCoinPicked(dialog, this, coins))
        dialog.show()
    }

}
