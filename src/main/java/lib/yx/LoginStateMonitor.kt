/*
 * Bridges NIM's online-status observer to a plain Kotlin callback, wrapping each StatusCode in a
 * LoginState.
 */
package lib.yx

import android.content.Context
import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.StatusCode
import com.netease.nimlib.sdk.auth.AuthServiceObserver
import com.netease.nimlib.sdk.util.NIMUtil
import lib.yx.model.LoginState

object LoginStateMonitor {
    /**
     * Passes every change of the NIM login state to [handler], for the app's lifetime; only the
     * main process observes.
     */
    fun observe(context: Context, handler: (LoginState) -> Unit) {
        // In any other process it returns before registering, so handler is never called there.
        if (!NIMUtil.isMainProcess(context)) return
        // true registers the observer, and each call adds one more.
        NIMClient.getService(AuthServiceObserver::class.java).observeOnlineStatus(object : Observer<StatusCode> {
            override fun onEvent(code: StatusCode) {
                handler(LoginState(code))
            }
        }, true)
    }
}
