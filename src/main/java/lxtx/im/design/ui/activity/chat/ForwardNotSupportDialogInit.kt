/*
 * Sets up the dialog that says forwarding is not supported, with one finish button.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog

internal object ForwardNotSupportDialogInit {

    fun initDialog(dialog: CommonDialog) {
        dialog.setContent(R.string.chat_forward_not_support)
        dialog.addButton(R.string.finish)
    }
}
