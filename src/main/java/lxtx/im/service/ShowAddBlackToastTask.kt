/*
 * Shows the chat_add_black toast for any Int result, ignoring the value.
 */
package lxtx.im.service

import lxtx.im.app.R
import vector.ext.ToastUtils

internal object ShowAddBlackToastTask : (Int) -> Unit {
    override fun invoke(it: Int) {
        ToastUtils.show(R.string.chat_add_black)
    }
}
