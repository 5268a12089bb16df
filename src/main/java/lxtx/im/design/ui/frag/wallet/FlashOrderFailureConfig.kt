/*
 * Sets up a ResultDialog for a failed flash order: a title with fixed colour and margins, plus a
 * single confirm button.
 */
package lxtx.im.design.ui.frag.wallet

import lib.chat.ui.dialog.ResultDialog
import lxtx.im.app.R

object FlashOrderFailureConfig : (ResultDialog) -> Unit {

    override fun invoke(resultDialog: ResultDialog) {
        resultDialog.setTitle(R.string.flash_order_failure, colorRes = R.color.color_0a0b13, marginTop = 25, marginBottom = 28)
        resultDialog.addButton(R.string.confirm, colorRes = R.color.color_19d5ae)
    }
}
