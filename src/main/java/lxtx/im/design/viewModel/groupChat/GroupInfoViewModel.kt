/*
 * Loads a group's members through GroupRepo and turns them into two list sections for
 * GroupInfoAdapter, while liveDetail mirrors the repo's detail. load works out the account's
 * identity from the member list, publishes it and then builds the sections, so which tiles appear
 * depends on that identity. loadSettings is independent of load and reads only the local database.
 */
package lxtx.im.design.viewModel.groupChat

import app.im.db.Db
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.design.ui.adapter.groupChat.GroupInfoAdapter
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoDetail
import lxtx.im.model.groupChat.GroupInfoList
import lxtx.im.model.groupChat.InfoType
import lxtx.im.model.groupChat.MemberInfo
import lxtx.im.model.groupChat.Type
import vector.util.Res

/**
 * The group's settings page: its details, the members in two sections (owner and managers, then
 * the members), the account's role in the group and its own settings of the group.
 */
class GroupInfoViewModel : BaseListViewModel<GroupInfoList, GroupInfoAdapter>() {

    private val repo = GroupRepo()

    val liveDetail: Live<GroupInfoDetail> = repo.liveInfo

    /** The account's identity in the group: "1" owner, "2" manager, "3" member. */
    val liveIdentity = Live<String>()

    /** Whether the group's notices are off (do not disturb) for the account. */
    val liveBother = Live<Boolean>()

    val liveTop = Live<Boolean>()

    /** Reads the account's own settings of the group from the stored group list. */
    fun loadSettings(groupId: String) {
        // The query runs in Db.execute's first lambda and its result reaches the second; a group
        // not stored locally gives null, so both flags fall back to false.
        Db.execute({ it.findGroupInfo(User.get().account, groupId) }, {
            liveBother.value = it?.botherFlag ?: false
            liveTop.value = it?.topFlag ?: false
        })
    }

    fun load(groupId: String): ActionLive<GroupInfoDetail> {
        // A null member list leaves the identity as member, the managers section empty and the
        // members section holding only the add tile.
        return repo.memberInfo(groupId).onSuccess { detail ->
            val members = detail.list ?: emptyList()
            // An account missing from the list counts as a plain member, which hides the manager
            // add tile and the delete tile.
            val identity = members.firstOrNull { it.account == User.get().account }?.identity ?: IDENTITY_MEMBER
            liveIdentity.value = identity
            setData(sections(members, identity))
        }.onError {
            toast(it)
        }
    }

    /**
     * The owner and the managers, with an add tile for the owner; then the first members, with an
     * add tile for everyone and a delete tile for the owner and the managers.
     */
    private fun sections(members: List<MemberInfo>, identity: String): List<GroupInfoList> {
        // Owners and managers are listed here and again in the members section, because that
        // section takes from the whole list.
        val managers = members.filter { it.identity == IDENTITY_OWNER || it.identity == IDENTITY_MANAGER }.toMutableList()
        if (identity == IDENTITY_OWNER) managers.add(tile(InfoType.ADD, Type.MANAGER_TYPE))
        // For example, with 20 members the first 14 are shown, plus an add tile and, for an owner
        // or manager, a delete tile, so at most 16 tiles.
        val shown = members.take(MAX_MEMBERS).toMutableList()
        shown.add(tile(InfoType.ADD, Type.MEMBER_TYPE))
        if (identity != IDENTITY_MEMBER) shown.add(tile(InfoType.DELETE, null))
        return listOf(
            GroupInfoList().apply {
                title = Res.getString(R.string.group_manager)
                list = managers
            },
            GroupInfoList().apply {
                // The count covers all members, not just those shown, for example "(20)" above 14
                // rows.
                title = "${Res.getString(R.string.group_member)}(${members.size})"
                list = shown
            }
        )
    }

    /**
     * A tile is a MemberInfo with only type and valueType set; the delete tile leaves valueType
     * null.
     */
    private fun tile(type: InfoType, valueType: Type?) = MemberInfo().apply {
        this.type = type
        this.valueType = valueType
    }

    companion object {
        const val IDENTITY_OWNER = "1"
        const val IDENTITY_MANAGER = "2"
        const val IDENTITY_MEMBER = "3"

        /** Members shown on the page; the rest are on the member list page. */
        const val MAX_MEMBERS = 14
    }
}
