/*
 * Invoking this function object builds a new payment-confirmation dialog; confirming asks the view
 * model to send the red packet and then dismisses the dialog.
 */
package lxtx.im.design.ui.activity.redpacket

import lxtx.im.design.ui.dialog.ConfirmPayDialog

internal class ConfirmPayDialogProvider(
    val activity: SendRedPacketActivity
) : (() -> ConfirmPayDialog) {

    override fun invoke(): ConfirmPayDialog {
        return createConfirmPayDialog()
    }

    private fun createConfirmPayDialog(): ConfirmPayDialog {
        val dialog = ConfirmPayDialog(activity).apply {
            setOnPayConfirmed(PayConfirmHandler(this, this@ConfirmPayDialogProvider))
        }
        
        return dialog
    }
}
