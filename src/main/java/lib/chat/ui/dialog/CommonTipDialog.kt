/*
 * Builds the dialog with CommonDialog.build, running the caller's block on it before the confirm
 * button is added.
 */
package lib.chat.ui.dialog

import android.content.Context
import lib.chat.R
import lxtx.im.design.ui.dialog.CommonDialog

/**
 * A CommonDialog that only informs: the caller sets the message, and one confirm button closes it.
 */
object CommonTipDialog {

    fun create(context: Context, init: CommonDialog.() -> Unit): CommonDialog = CommonDialog.build(context) {
        // a bare init() here would be the dialog's own init (its setup), not the caller's block
        init.invoke(this)
        // This runs after the caller's block, so adding the confirm button is always the last
        // setup step.
        addButton(R.string.confirm)
    }
}
