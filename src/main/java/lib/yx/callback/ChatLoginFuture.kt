/*
 * Adapts an abortable SDK login future to ChatSwitch, turning the returned LoginInfo into a
 * LoginResult that keeps its account and token.
 */
package lib.yx.callback

import com.netease.nimlib.sdk.AbortableFuture
import com.netease.nimlib.sdk.auth.LoginInfo
import lib.yx.listener.ChatSwitch
import lib.yx.model.LoginResult

class ChatLoginFuture(future: AbortableFuture<LoginInfo>) : ChatSwitch<LoginInfo, LoginResult>(future) {
    override fun transform(t: LoginInfo): LoginResult {

        return LoginResult(t.account, t.token)
    }
}
