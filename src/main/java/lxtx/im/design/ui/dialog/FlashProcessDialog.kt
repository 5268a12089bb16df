package lxtx.im.design.ui.dialog

import android.content.Context
import lib.chat.ui.dialog.BaseDialog
import lxtx.im.app.R

/**
 * Covers the page while a flash exchange is being settled.
 */
class FlashProcessDialog(context: Context) : BaseDialog(context) {

    override val layoutId: Int
        get() = R.layout.dialog_flash_process
}
