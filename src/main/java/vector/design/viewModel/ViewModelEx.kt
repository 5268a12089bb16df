/*
 * Adds a toast message stream and an init hook to ViewModel, guarded so the hook fires a single
 * time per instance.
 */
package vector.design.viewModel

import android.arch.lifecycle.ViewModel
import android.content.Intent
import android.support.annotation.CallSuper
import app.live.Live

/**
 * Base view model of the framework's pages. init runs once, on the first setup call, which the
 * page makes when it first gets its view model.
 */
abstract class ViewModelEx : ViewModel() {

    /**
     * Messages for the page to show as a toast.
     */
    val toastEvent = Live<String>()

    private var initialized = false

    /**
     * The flag is set before init runs, so a setup call made from inside init returns at once
     * instead of recursing.
     */
    fun setup() {
        if (initialized) return
        initialized = true
        init()
    }

    @CallSuper
    open fun init() {
    }

    /**
     * A result the page received from a page it started, passed on by the page.
     */
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    }
}
