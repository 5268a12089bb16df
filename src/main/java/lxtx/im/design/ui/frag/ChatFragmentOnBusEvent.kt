/*
 * Handles a bus event that carries wallet coins. With exactly one coin it opens the transfer
 * screen directly. Otherwise it fills the fragment's coin-choice dialog, installs a
 * ChatFragmentCoinPicked callback and shows the dialog.
 */
package lxtx.im.design.ui.frag

import lxtx.im.design.ui.activity.wallet.TransferActivityCreator
import wallet.export.model.WalletCoins
import rx.bus.RxBus

internal class ChatFragmentOnBusEvent(val fragment: ChatFragment) : (RxBus.Event) -> Unit {
    override fun invoke(it: RxBus.Event) = onBusEvent(it)
    private fun onBusEvent(it: RxBus.Event) {
        @Suppress("UNCHECKED_CAST")
        val list: List<WalletCoins> = it.any as? List<WalletCoins> ?: return
        // An empty list also goes to the dialog branch.
        if (list.size == 1) {
            TransferActivityCreator.create(list[0], true).get(fragment.requireContext())
        } else {
            val dialog = fragment.choiceMoneyDialog
            dialog.setCoins(list.toMutableList())
            dialog.setOnCoinPicked(ChatFragmentCoinPicked(dialog, list, this))
            dialog.show()
        }
    }
}
