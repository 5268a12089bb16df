/*
 * Invoking this function object builds a new coin-picker dialog whose pick callback updates the
 * activity's view model and coin selection, then closes the dialog.
 */
package lxtx.im.design.ui.activity.redpacket

import lxtx.im.design.ui.dialog.ChoiceMoneyDialog

internal class ChoiceMoneyDialogProvider(
    val activity: SendRedPacketActivity
) : (() -> ChoiceMoneyDialog) {

    override fun invoke(): ChoiceMoneyDialog {
        return createChoiceMoneyDialog()
    }

    private fun createChoiceMoneyDialog(): ChoiceMoneyDialog {
        val dialog = ChoiceMoneyDialog(activity).apply {
            setOnCoinPicked(MoneyChoiceHandler(this, this@ChoiceMoneyDialogProvider))
            setType(0)
        }
        return dialog
    }
}
