package bankcard.impl.design.viewModel.applystep

import app.live.ActionLive
import bankcard.impl.design.viewModel.ApplyStepViewModel
import lib.chat.ext.toast
import lib.chat.model.Code

class CardInfoViewModel : ApplyStepViewModel() {
    val liveSms = repo.getLiveSms()

    override fun initInfo() {
        repo.initCardInfo()
    }

    fun sendSms(): ActionLive<Code> = repo.sendSms().toActionLive {
        toast(it)
    }

    /**
     * The code goes to the repository unchanged, null included. The callback's value is shown as a
     * toast.
     */
    fun checkSms(code: String?): ActionLive<Code> = repo.checkSms(code).toActionLive {
        toast(it)
    }
}
