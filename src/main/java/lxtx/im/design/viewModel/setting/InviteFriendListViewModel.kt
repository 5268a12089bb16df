/*
 * Pages through invited friends. getInviteFriends picks the page and asks the repository, and an
 * observer on the repository's live list writes each delivered page into the adapter. Old rows are
 * cleared only when page 1 arrives, so later pages append, and liveEmpty reports whether any rows
 * remain.
 */
package lxtx.im.design.viewModel.setting

import lxtx.im.design.repo.invite.InviteFriendListRepo
import lxtx.im.design.ui.adapter.invite.InviteFriendListAdapter
import lxtx.im.model.user.InviteFriendList
import app.live.ActionLive
import app.live.Live
import lib.chat.ui.viewModel.BaseListViewModel
import vector.AppGlobals

class InviteFriendListViewModel : BaseListViewModel<InviteFriendList.InviteFriend, InviteFriendListAdapter>() {
    private val repo = InviteFriendListRepo()
    private var currPage = 1
    val liveEmpty= Live<Boolean>()

    /**
     * The observer is attached only when liveInviteList is first read, so it must be read before
     * results can arrive.
     */
    private val liveInviteListLazy: Lazy<Live<List<InviteFriendList.InviteFriend>>> = lazy {
        val inviteListLive = repo.liveInviteList
        inviteListLive.observe {
            if (currPage == 1 && adapter.itemCount != 0) {
                adapter.clear()
            }
            addAll(it)
            invalidate()
            liveEmpty.value=adapter.itemCount == 0
        }
        inviteListLive
    }
    val liveInviteList by liveInviteListLazy

    fun getInviteFriends
                (isRefresh: Boolean, keepPage: Boolean = false): ActionLive<List<InviteFriendList.InviteFriend>> {
        // With currPage 3, a refresh gives 1, keepPage gives 3, and otherwise the next page is 4.
        currPage = if (isRefresh) 1 else if (keepPage) currPage else currPage + 1

        return repo.getInviteFriends(currPage,
            AppGlobals.listConfig.pageSize()
        )
    }
}
