/*
 * Exposes the inherited toastEvent under two names and wraps it in a Toaster created on first use.
 * Pages can set toast text directly, or go through the Toaster's checks for null and empty text.
 */
package lib.chat.ui.viewModel

import app.live.Live
import vector.design.viewModel.ViewModelEx

/**
 * View model of the app's pages (BaseActivity, BaseFrag, BaseVpActivity ...).
 */
open class BaseViewModel : ViewModelEx() {

    private val toasterOfPage by lazy { Toaster(toastEvent) }

    /**
     * The toast event of the page: a value set here is shown as a toast.
     */
    val liveToast: Live<String>
        get() = toastEvent

    fun liveToast(): Live<String> = toastEvent

    fun toaster(): Toaster = toasterOfPage
}
