/*
 * Loads a group's members, filters them by the action type, and tracks which ones are picked. type
 * must be set before loadMembers and confirm, since it decides both the filter and the repo call
 * that confirm makes. Picks are kept in the selected list alongside each member's selected flag,
 * and liveSelectedCount follows the list's size.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import app.net.ELive
import lib.chat.ext.toast
import lib.chat.model.SingleList
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.grouprepo.DeleteMemberRepo
import lxtx.im.design.ui.activity.groupChat.DeleteMemberActivity
import lxtx.im.design.ui.adapter.groupChat.SelectMembersAdapter
import lxtx.im.model.User
import lxtx.im.model.groupChat.MemberInfo

/**
 * Picks group members for one action, given by the screen's type: remove them from the group,
 * make them group managers, or make them game managers.
 */
class DeleteMemberViewModel : BaseListViewModel<MemberInfo, SelectMembersAdapter>() {

    private val repo = DeleteMemberRepo()

    private val selected = ArrayList<MemberInfo>()

    /** Number of picked members; the confirm button follows it. */
    val liveSelectedCount = Live<Int>()

    /** Set when the action has succeeded on the server. */
    val liveDone = Live<Code>()

    /**
     * TYPE_ADD_MANAGER and TYPE_ADD_GAME_MANAGER choose their own calls; any other value removes
     * members.
     */
    var type = DeleteMemberActivity.TYPE_DELETE

    /**
     * Loads the members that the action can apply to: never the owner (identity "1") or the user,
     * and for new managers none who already are one (identity "2").
     */
    fun loadMembers(groupId: String): ELive<SingleList<MemberInfo>>? {
        return repo.getMemberList(groupId)?.onSuccess { result ->
            val account = User.get().account
            val members = result.list.filter {
                it.identity != IDENTITY_OWNER && it.account != account &&
                        !(type == DeleteMemberActivity.TYPE_ADD_MANAGER && it.identity == IDENTITY_MANAGER)
            }
            // A reload resets every pick, so the flags and the selected list start over together.
            members.forEach { it.selected = false }
            selected.clear()
            liveSelectedCount.value = 0
            setData(members)
        }?.onError {
            toast(it)
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.let {
            if (!it.isEnabled) return
            it.selected = !it.selected
            // Example: tapping the same member twice adds then removes it, leaving the count at 0.
            if (it.selected) selected.add(it) else selected.remove(it)
            liveSelectedCount.value = selected.size
            notifyDataChanged()
        }
    }

    fun confirm(groupId: String, ownerId: String): ActionLive<Code>? {
        val accounts = selected.map { it.account }
        // Returns null when nothing is picked, and also when the repo gives no action. Success
        // publishes the code to liveDone.
        if (accounts.isEmpty()) return null
        val action = when (type) {
            // Only adding managers sends ownerId.
            DeleteMemberActivity.TYPE_ADD_MANAGER -> repo.addManager(groupId, ownerId, accounts)
            DeleteMemberActivity.TYPE_ADD_GAME_MANAGER -> repo.addGameManager(groupId, accounts)
            else -> repo.deleteMember(groupId, accounts)
        }
        return action?.onSuccess {
            liveDone.value = it
        }?.onError {
            toast(it)
        }
    }

    companion object {
        private const val IDENTITY_OWNER = "1"
        private const val IDENTITY_MANAGER = "2"
    }
}
