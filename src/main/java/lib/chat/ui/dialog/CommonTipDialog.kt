package lib.chat.ui.dialog

import android.content.Context
import lib.chat.R
import lxtx.im.design.ui.dialog.CommonDialog

/**
 * A CommonDialog that only informs: the caller sets the message, and one confirm button closes it.
 */
object CommonTipDialog {

    fun create(context: Context, init: CommonDialog.() -> Unit): CommonDialog = CommonDialog.build(context) {
        init()
        addButton(R.string.confirm)
    }
}
