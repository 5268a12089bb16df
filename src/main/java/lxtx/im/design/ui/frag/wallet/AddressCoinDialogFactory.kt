/*
 * Builds a fresh ChoiceMoneyDialog for the withdraw fragment, wired so that a picked coin becomes
 * the presenter's address coin.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.ui.dialog.ChoiceMoneyDialog

class AddressCoinDialogFactory(val frag: WithdrawVirtualFrag) : () -> ChoiceMoneyDialog {

    override fun invoke(): ChoiceMoneyDialog {
        val pop = ChoiceMoneyDialog(frag.requireContext())
        // The listener reaches the fragment through this factory's frag.
        pop.setOnCoinSelectListener(AddressCoinSelectListener(pop, this))
        // choice type for the address coin list
        pop.setType(7)
        return pop
    }
}
