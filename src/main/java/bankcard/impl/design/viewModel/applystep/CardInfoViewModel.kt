/*
 * Drives the card-info step: it initialises through the repository, exposes the repository's SMS
 * live value, and wraps sending and checking an SMS code so that failures show a toast.
 */
package bankcard.impl.design.viewModel.applystep

import app.live.ActionLive
import app.live.onError
import bankcard.impl.design.viewModel.ApplyStepViewModel
import lib.chat.ext.toast
import lib.chat.model.Code

class CardInfoViewModel : ApplyStepViewModel() {
    val liveSms = repo.liveSendSms

    override fun initInfo() {
        repo.initInfo()
    }

    fun sendSms(): ActionLive<Code> = repo.sendSms().onError {
        toast(it)
    }

    fun checkSms(code: String?): ActionLive<Code> = repo.checkSms(code).onError {
        toast(it)
    }
}
