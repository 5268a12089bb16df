/*
 * Passes the confirmed PIN to SetPinRepo and exposes the repo's liveResult, which
 * ConfirmPinActivity observes to finish.
 */
package bankcard.impl.design.viewModel

import bankcard.impl.design.repo.SetPinRepo
import lib.chat.ext.toast
import lib.chat.location.PasswordEncoder
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import app.live.onError

class ConfirmPinViewModel : BaseViewModel() {
    private val repo = SetPinRepo()

    /**
     * The repo's own Live object, so values the repo posts arrive here directly.
     */
    val liveResult: Live<Code> = repo.liveResult

    /**
     * The PIN is sent encoded, never as typed.
     */
    fun setPin(pin: String): ActionLive<Code> =
        repo.setPin(PasswordEncoder.payPwdEncrypt(pin)).onError { toast(it) }
}
