/*
 * Sets up the low-balance dialog: the insufficient-balance message with a single cancel button.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog

internal object BalanceDialogInit {

    fun initDialog(dialog: CommonDialog) {
        dialog.setContent(R.string.wallet_transfer_lack_of_balance)
        dialog.addButton(R.string.cancel)
    }
}
