/*
 * Starts a NIM login with the given account and token, passed unchanged even when null, and wraps
 * the SDK's pending result in a ChatLoginFuture.
 */
package lib.yx

import com.netease.nimlib.sdk.NIMClient
import com.netease.nimlib.sdk.auth.AuthService
import com.netease.nimlib.sdk.auth.LoginInfo
import lib.yx.callback.ChatLoginFuture

object NimClient {
    /**
     * Logs in to NIM; the result arrives through the returned future's handlers.
     */
    fun login(account: String?, token: String?): ChatLoginFuture =
        ChatLoginFuture(NIMClient.getService(AuthService::class.java).login(LoginInfo(account, token)))
}
