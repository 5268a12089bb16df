/*
 * Fetches bank card info through the repo, exposes the repo's live info, and shows any load error
 * as a toast.
 */
package bankcard.impl.design.viewModel

import bankcard.impl.design.repo.BankServiceRepo
import bankcard.impl.model.BankCardInfo
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.onError

class BankServiceViewModel : BaseViewModel() {

    private val repo = BankServiceRepo()
    val liveInfo = repo.liveInfo

    fun info(): ActionLive<BankCardInfo> {
        return repo.info().onError { toast(it) }
    }
}
