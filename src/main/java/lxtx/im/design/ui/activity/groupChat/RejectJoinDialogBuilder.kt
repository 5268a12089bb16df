/*
 * Fills a CommonDialog with the group reject-join tip and one confirm button, and can be passed
 * wherever a (CommonDialog) -> Unit is expected.
 */
package lxtx.im.design.ui.activity.groupChat

import lxtx.im.app.R
import lxtx.im.design.ui.dialog.CommonDialog

object RejectJoinDialogBuilder : (CommonDialog) -> Unit {
    override fun invoke(dialog: CommonDialog) {
        buildRejectJoinDialog(dialog)
    }

    fun buildRejectJoinDialog(dialog: CommonDialog) {
        dialog.setContent(R.string.group_reject_join_tips)
        dialog.addButton(R.string.confirm)
    }
}
