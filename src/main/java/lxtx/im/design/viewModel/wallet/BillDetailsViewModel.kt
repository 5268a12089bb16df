/*
 * Exposes the repository's live bill stream and loads the bills for one id into the inherited list
 * with setData, showing a toast when the fetch fails.
 */
package lxtx.im.design.viewModel.wallet

import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.BillDetailsRepo
import lxtx.im.design.ui.adapter.BillDetailsAdapter
import lxtx.im.model.ServiceContent
import app.live.success

class BillDetailsViewModel: BaseListViewModel<ServiceContent, BillDetailsAdapter>() {
    val repo = BillDetailsRepo()

    val liveGroupInvitationLink = repo.liveBills()
    fun loadBills(billId: String) = repo.fetchBills(billId)
        .success { setData(it) }
        .catch { toast(it) }
}
