/*
 * Toasts an error message, whatever kind of error carries it.
 */
package lib.chat.ext

import app.live.LiveError
import vector.ext.ToastUtils

/**
 * Shows the error's message as a toast; an error without a message shows nothing.
 */
fun showError(error: LiveError?) = toastMessage(error?.message)

fun showError(error: Throwable?) = toastMessage(error?.message)

fun toastError(error: LiveError?) = showError(error)

fun toastError(error: Throwable?) = showError(error)

private fun toastMessage(message: String?) {
    // Skips null and empty messages, so no blank toast appears.
    if (!message.isNullOrEmpty()) ToastUtils.show(message)
}
