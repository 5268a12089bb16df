/*
 * Closes its CommonDialog when invoked, for use as a button click action.
 */
package lxtx.im.design.ui.frag.wallet

import lxtx.im.design.ui.dialog.CommonDialog

class DismissDialogAction(private val dialog: CommonDialog) : () -> Unit {

    override fun invoke() {
        dialog.dismiss()
    }
}
