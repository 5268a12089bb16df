/*
 * Opens the transfer screen for the coin picked in the coin-choice dialog, then closes the dialog.
 */
package lxtx.im.design.ui.frag

import lxtx.im.design.ui.activity.wallet.TransferActivityCreator
import lxtx.im.design.ui.dialog.ChoiceMoneyDialog
import wallet.export.model.WalletCoins

internal class ChatFragmentCoinPicked(private val dialog: ChoiceMoneyDialog, private val list: List<WalletCoins>, private val handler: ChatFragmentOnBusEvent) : (WalletCoins) -> Unit {
    override fun invoke(coin: WalletCoins) = pickCoin(coin)

    private fun pickCoin(coin: WalletCoins) {
        // The context comes from the bus handler's fragment, so that fragment must still be
        // attached or requireContext throws.
        TransferActivityCreator.create(coin, true).get(handler.fragment.requireContext())
        dialog.dismiss()
    }
}
