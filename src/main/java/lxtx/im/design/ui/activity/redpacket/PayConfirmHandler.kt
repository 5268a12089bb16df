/*
 * Confirm callback for the payment dialog: asks the activity's view model to send the red packet,
 * then dismisses the dialog.
 */
package lxtx.im.design.ui.activity.redpacket

import lxtx.im.design.ui.dialog.ConfirmPayDialog

internal class PayConfirmHandler(
    private val dialog: ConfirmPayDialog,
    private val provider: ConfirmPayDialogProvider
) : (() -> Unit) {

    override fun invoke() {
        onPayConfirmed()
    }

    private fun onPayConfirmed() {
        provider.activity.viewModel.sendRedPacket()
        dialog.dismiss()
    }
}
