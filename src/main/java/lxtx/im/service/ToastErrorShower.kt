/*
 * Shows an Error's message to the user as a toast.
 */
package lxtx.im.service

import app.live.Error
import vector.ext.ToastUtils

object ToastErrorShower {
    /**
     * 显示错误Toast
     */
    fun showToast(error: Error) {
        ToastUtils.show(error.message)
    }
}
