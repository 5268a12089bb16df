/*
 * Shows the chat_remove_black toast for any Int result, ignoring the value.
 */
package lxtx.im.service

import lxtx.im.app.R
import vector.ext.ToastUtils

internal object ShowRemoveBlackToastTask : (Int) -> Unit {
    override fun invoke(it: Int) {
        ToastUtils.show(R.string.chat_remove_black)
    }
}
