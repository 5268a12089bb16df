/*
 * Pages through the invitation list for a coin and feeds the results into the base list.
 * getInviteList chooses which page to request from the repository, and the observer in init then
 * either replaces or appends rows based on that same currPage, so both share the page state.
 */
package lxtx.im.design.viewModel.yuebao

import android.view.View
import lxtx.im.design.repo.yuebao.AgentRebateRepo
import lxtx.im.design.ui.adapter.yuebao.InvitationListAdapter
import lxtx.im.model.yuebao.InvitationInfo
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import vector.AppGlobals
import app.live.onFailure

class InvitationListViewModel : BaseListViewModel<InvitationInfo, InvitationListAdapter>() {

    val repo = AgentRebateRepo()
    val liveInviteList = repo.liveInviteList
    private var currPage = 1
    val liveNoDataVisible = Live<Int>()

    override fun init() {
        super.init()
        liveInviteList.observe {
            // the first page replaces the items shown so far
            if (currPage == 1) {
                liveNoDataVisible.postValue(
                        if (it.isEmpty()) View.VISIBLE else View.GONE
                )
                getDataList().clear()
            }
            addAll(it)
            invalidate()
        }
    }

    fun getInviteList(coinId: String,
                      isRefresh: Boolean,
                      isRetry: Boolean): ActionLive<List<InvitationInfo>> {
        // Refresh restarts at page 1, retry requests the same page again, and any other call moves
        // forward; from page 2, loading more requests 3, and a retry after that requests 3 again.
        currPage = if (isRefresh) 1 else {
            if (isRetry) currPage
            else currPage + 1
        }
        return repo.getInviteList(coinId, currPage, AppGlobals.getListConfig().getPageSize()).onFailure { toast(it) }
    }
}
