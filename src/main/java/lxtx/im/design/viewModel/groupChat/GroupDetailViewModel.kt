/*
 * Reads the shared group's details for an invitation code and fills the member list with at most
 * MAX_MEMBER of its members. join sends the code to join the group. liveInfo and liveJoined are
 * the repo's own live values, so results reach them through the repo. This class only adds the
 * member list and the error toasts.
 */
package lxtx.im.design.viewModel.groupChat

import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.design.ui.adapter.groupChat.GroupInviteMemberAdapter
import lxtx.im.model.groupChat.GroupInviteInfo
import lxtx.im.model.groupChat.JoinGroupByShareInfo
import lxtx.im.model.groupChat.ShareGroupMember

/**
 * A group seen through an invitation link: its details, a few member avatars, and joining by the
 * link's code.
 */
class GroupDetailViewModel : BaseListViewModel<ShareGroupMember, GroupInviteMemberAdapter>() {

    private val repo = GroupRepo()

    /** Details of the shared group. */
    val liveInfo: Live<GroupInviteInfo> = repo.liveShareGroupInfo

    /** Set once the user has joined through the link. */
    val liveJoined: Live<JoinGroupByShareInfo> = repo.liveJoinShareGroup

    fun loadInfo(code: String): ActionLive<GroupInviteInfo> {
        return repo.getShareGroupDetailInfo(code).onSuccess {
            // The page shows at most MAX_MEMBER avatars.
            setData(it.list?.take(MAX_MEMBER))
        }.onError {
            toast(it)
        }
    }

    fun join(code: String): ActionLive<JoinGroupByShareInfo> {
        return repo.JoinShareGroup(code).onError {
            toast(it)
        }
    }

    companion object {
        /**
         * Example: a shared group listing 25 members shows 10 avatars.
         */
        const val MAX_MEMBER = 10
    }
}
