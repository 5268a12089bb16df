/*
 * Gives SecretLoadingDialog other names that callers use. The retry and button handlers both
 * become its one cancel listener, and hiding always goes through dismissLoading.
 */
package lib.chat.ui.dialog

import android.content.Context

/**
 * Loading dialog bound to one request: its single user action (cancelling the dialog with the
 * back key) runs the block given to setOnRetry or onButtonOne, the later call winning.
 */
class LoadingView(context: Context) : SecretLoadingDialog(context) {

    fun setOnRetry(block: () -> Unit) = onCancel(block)

    fun onButtonOne(block: () -> Unit) = onCancel(block)

    /**
     * This does nothing when the dialog is not showing.
     */
    fun hideLoading() = dismissLoading()

    /** Dismisses rather than just hiding the window, so the dialog is not leaked. */
    override fun hide() = dismissLoading()
}
