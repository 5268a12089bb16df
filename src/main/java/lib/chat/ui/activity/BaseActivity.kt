/*
 * Base activity with a helper that observes a Live using this activity as lifecycle owner,
 * discarding each value.
 */
package lib.chat.ui.activity

import app.live.Live
import lib.chat.ui.viewModel.BaseViewModel
import vector.design.ui.activity.ActivityEx

abstract class BaseActivity<VM : BaseViewModel> : ActivityEx<VM>() {

    /**
     * 以当前Activity的生命周期观察live
     * */
    fun <T> cycleObserve(live: Live<T>) {
        live.observe(this) {
        }
    }
}
