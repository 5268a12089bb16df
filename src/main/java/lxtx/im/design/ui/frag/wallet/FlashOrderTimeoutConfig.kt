/*
 * Same layout as the flash order failure setup, but the title reports that the flash order timed
 * out; only the string differs.
 */
package lxtx.im.design.ui.frag.wallet

import lib.chat.ui.dialog.ResultDialog
import lxtx.im.app.R

object FlashOrderTimeoutConfig : (ResultDialog) -> Unit {

    override fun invoke(resultDialog: ResultDialog) {
        resultDialog.setTitle(R.string.flash_order_time_out, colorRes = R.color.color_0a0b13, marginTop = 25, marginBottom = 28)
        resultDialog.addButton(R.string.confirm, colorRes = R.color.color_19d5ae)
    }
}
