/*
 * A no-argument action for the pay dialog. If the cached user has a pay password, it closes the
 * dialog and submits the transfer with the captured amount, address, coin, fee and remark.
 */
package lxtx.im.design.ui.activity.wallet

import lxtx.im.design.ui.dialog.ConfirmPayDialog
import lxtx.im.facade.SpUser

class PayPasswordTransferAction(
    private val dialog: ConfirmPayDialog,
    private val activity: TransferAccountActivity,
    private val amount: String,
    private val address: String,
    private val coin: String,
    private val fee: String,
    private val remark: String
) : () -> Unit {

    override fun invoke() {
        checkPayPasswordAndTransfer()
    }

    fun checkPayPasswordAndTransfer() {
        // A null user or null flag counts as having no password, so the dialog stays open and the
        // password screen is opened instead.
        if (SpUser.instance.user?.payPasswordExist ?: false) {
            dialog.dismiss()
            TransferAccountActivity.submitTransfer(activity, coin, address, amount, fee, remark)
        } else {
            // No pay password yet: open the screen to set one
            ChangePwdActivityCreator.create(1).existPayPwd(false).get(activity)
        }
    }
}
