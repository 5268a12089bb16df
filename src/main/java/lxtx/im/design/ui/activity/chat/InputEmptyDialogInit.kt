/*
 * Sets up the empty-input warning dialog with a single acknowledge button.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog

internal object InputEmptyDialogInit {

    fun initDialog(dialog: CommonDialog) {
        dialog.setContent(R.string.input_empty)
        dialog.addButton(R.string.photos_i_know)
    }
}
