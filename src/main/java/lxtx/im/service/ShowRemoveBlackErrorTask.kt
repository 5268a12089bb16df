/*
 * Shows the chat_remove_black toast for any throwable, including null, ignoring its content.
 */
package lxtx.im.service

import lxtx.im.app.R
import vector.ext.ToastUtils

internal object ShowRemoveBlackErrorTask : (Throwable?) -> Unit {
    override fun invoke(throwable: Throwable?) {
        ToastUtils.show(R.string.chat_remove_black)
    }
}
