/*
 * Builds the coin-picker dialog for the transfer activity. It wires in two handlers: one applies
 * the picked coin, and the other clears the coin selector's selected state when the dialog is
 * dismissed.
 */
package lxtx.im.design.ui.activity.wallet

import lxtx.im.design.ui.dialog.ChoiceMoneyDialog

class CoinChoiceDialogFactory(
    val activity: TransferAccountActivity
) : () -> ChoiceMoneyDialog {

    override fun invoke(): ChoiceMoneyDialog {
        return createDialog()
    }

    fun createDialog(): ChoiceMoneyDialog {
        val dialog = ChoiceMoneyDialog(activity)
        dialog.setOnCoinPicked(CoinSelectionHandler(dialog, this))
        dialog.setOnDismissCallback(SelectionResetHandler(this))
        return dialog
    }
}
