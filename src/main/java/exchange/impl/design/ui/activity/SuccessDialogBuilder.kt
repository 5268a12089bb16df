/*
 * Fills a green dialog in this order: success image, lock title at size 2, content text, then one
 * confirm button.
 */
package exchange.impl.design.ui.activity

import exchange.impl.R
import lib.chat.ui.dialog.CommonGreenDialog

object SuccessDialogBuilder {
    fun buildDialog(dialog: CommonGreenDialog) {
        dialog.addImage(R.drawable.exchange_edit_ic_success)
        dialog.addTextRes(R.string.exchange_edit_lock_title, size = 2)
        dialog.addContentRes(R.string.exchange_edit_lock_content)
        dialog.addButtonRes(R.string.confirm)
    }
}
