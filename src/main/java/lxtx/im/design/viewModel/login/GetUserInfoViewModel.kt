/*
 * Starts an authorization request for an app id, response type and scope through LoginRepo, shows
 * any error as a toast and returns the request's live result; liveAuthentication exposes the
 * repository's own Live.
 */
package lxtx.im.design.viewModel.login

import app.live.ActionLive
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.chat.design.repo.login.LoginRepo
import lxtx.im.model.user.AuthenticationData

class GetUserInfoViewModel : BaseViewModel() {
    private val repo = LoginRepo()
    val liveAuthentication = repo.liveAuthentication

    fun toAuthentication(appId: String, responseType: String, scope: String): ActionLive<AuthenticationData> {
        val liveData = repo.openSecretAuthentication(appId, responseType, scope)
        liveData.observeError {
            toast(it)
        }
        return liveData
    }
}
