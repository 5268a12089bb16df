/*
 * Configures a CommonDialog with the wallet transfer confirmation string and a single confirm
 * button, packaged as a reusable function object.
 */
package lxtx.im.design.ui.activity.wallet

import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog

object ConfirmDialogStyle : (CommonDialog) -> Unit {
    override fun invoke(dialog: CommonDialog) {
        configureDialog(dialog)
    }

    fun configureDialog(dialog: CommonDialog) {
        dialog.setContent(R.string.wallet_transfer_please_confirm_friends)
        dialog.addButton(R.string.confirm)
    }
}
