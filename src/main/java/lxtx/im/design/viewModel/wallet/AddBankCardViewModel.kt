/*
 * Collects four bank card fields from observable inputs, keeps normalized private copies, and
 * recomputes whether the finish action is enabled after every change. Binding and login-type
 * lookups go through the repository, whose live results are exposed directly, and failures are
 * shown as toasts. init must run before input changes reach the private copies.
 */
package lxtx.im.design.viewModel.wallet

import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import lxtx.im.design.repo.wallet.AddBankCardRepo
import lxtx.im.model.wallet.OtcLoginType
import vector.ext.cleanText
import vector.ext.hasText
import app.live.onError
import app.live.onSuccess

class AddBankCardViewModel : BaseViewModel() {
    val repo = AddBankCardRepo()

    val liveOtcLoginType: Live<OtcLoginType> = repo.liveOtcLoginType
    val liveBindBankCard: Live<Code> = repo.liveBindBankCard
    val liveBankNumber: Live<String> = Live()
    val liveBankSubBranch: Live<String> = Live()
    val liveBankType: Live<String> = Live()
    val liveHolderName: Live<String> = Live()
    val liveBankFinishEnabled: Live<Boolean> = Live()
    val liveBindSuccess: Live<Boolean> = Live()

    private var bankNumber = ""
    private var bankSubBranch = ""
    private var bankType = ""
    private var holderName = ""

    override fun init() {
        super.init()
        liveBankNumber.observe { bankNumber = it;monitorTvFinishEnabled() }
        liveBankSubBranch.observe { bankSubBranch = it;monitorTvFinishEnabled() }
        // Bank type is stored after cleanText and the holder name with every space removed, so
        // both the enable check and the bind request see the normalized values.
        liveBankType.observe { bankType = it.cleanText();monitorTvFinishEnabled() }
        liveHolderName.observe { holderName = it.replace(" ", "", true);monitorTvFinishEnabled() }
    }

    // Finish is enabled once every field has text and holderName has at least 14 characters.
    private fun monitorTvFinishEnabled() {
        val enable = bankNumber.hasText()
                && bankSubBranch.hasText()
                && bankType.hasText()
                && holderName.hasText()
                && holderName.length >= 14
        liveBankFinishEnabled.postValue(enable)
    }


    fun bindOtcBankCard(): ActionLive<Code> {
        // The request sends the latest observed values and does not recheck the enable rule.
        val actionLive = repo.bindBankCard(bankNumber, bankSubBranch, bankType, holderName)
        // On success it flags liveBindSuccess; on error the message is toasted.
        return actionLive.onSuccess { liveBindSuccess.setValue(true) }.onError { toast(it) }
    }

    fun getOtcLoginType(type: String): ActionLive<OtcLoginType>? {
        return repo.getOtcOperationLogin(type).onError { toast(it) }
    }

}
