package lib.chat.ext

import app.live.LiveError
import vector.ext.ToastUtils

/**
 * Shows the error's message as a toast; an error without a message shows nothing.
 */
fun showError(error: LiveError?) {
    val message = error?.message
    if (!message.isNullOrEmpty()) ToastUtils.show(message)
}

fun showError(error: Throwable?) {
    val message = error?.message
    if (!message.isNullOrEmpty()) ToastUtils.show(message)
}

fun toastError(error: LiveError?) = showError(error)

fun toastError(error: Throwable?) = showError(error)
