/*
 * Shows the save-failed toast for a LiveError from saving, without using or showing the error's
 * details.
 */
package lxtx.im.design.ui.frag

import app.live.LiveError
import lxtx.im.app.R
import vector.ext.toast

internal object PreviewImageFragSaveFailed : (LiveError) -> Unit {
    override fun invoke(it: LiveError) = showSaveFailed(it)
    private fun showSaveFailed(it: LiveError) {
        toast(R.string.me_save_failed)
    }
}
