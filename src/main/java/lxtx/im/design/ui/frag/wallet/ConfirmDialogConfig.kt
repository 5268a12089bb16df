/*
 * Fills a CommonDialog with the given message, a cancel button and a confirm button; confirm
 * closes the dialog through DismissDialogAction.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.ui.dialog.CommonDialog
import lxtx.im.app.R

class ConfirmDialogConfig(private val message: String) : (CommonDialog) -> Unit {

    override fun invoke(dialog: CommonDialog) {
        dialog.setMessage(message)
        dialog.addButton(R.string.cancel)
        dialog.addButton(R.string.confirm, onClick = DismissDialogAction(dialog))
    }
}
