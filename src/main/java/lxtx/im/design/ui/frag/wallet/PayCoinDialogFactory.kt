/*
 * Builds a fresh ChoiceMoneyDialog whose picked coin becomes the presenter's pay coin; it mirrors
 * the address dialog factory but uses type 8.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.ui.dialog.ChoiceMoneyDialog

class PayCoinDialogFactory(val frag: WithdrawVirtualFrag) : () -> ChoiceMoneyDialog {

    override fun invoke(): ChoiceMoneyDialog {
        val pop = ChoiceMoneyDialog(frag.requireContext())
        pop.setOnCoinSelectListener(PayCoinSelectListener(pop, this))
        // choice type for the pay coin list
        pop.setType(8)
        return pop
    }
}
