/*
 * Wraps group endpoints from GroupApi and GroupApi2, obtained through NET2, as ActionLive results
 * for callers. Most calls hand their request to execute on one of the public Live holders declared
 * at the top, so an observer of a holder follows every method bound to it. memberInfo and
 * memberInfoV2 share liveInfo, and the two invitation-link calls share liveGroupInvitationLink.
 * setGroupNickname and joinGroup return their ActionLive directly without touching any holder.
 */
package lxtx.im.design.repo.grouprepo

import app.net.toLive
import lib.chat.model.Code
import lib.chat.model.mapList
import lib.chat.net.NET2
import app.live.ActionLive
import app.live.Live
import app.im.GroupApi
import app.im.GroupApi2
import lxtx.im.extensions.toFile
import lxtx.im.model.groupChat.GroupInfoDetail
import lxtx.im.model.groupChat.GroupInvitationLink
import lxtx.im.model.groupChat.GroupInviteInfo
import lxtx.im.model.groupChat.JoinGroupByShareInfo
import lxtx.im.model.groupChat.MemberInfo
import lxtx.im.model.groupChat.UpdateGroupIcon

class GroupRepo {

    /**
     * These holders are public so screens can observe them, and each is bound to the methods below
     * that pass requests to it.
     */
    val liveInfo = Live<GroupInfoDetail>()
    val liveGroupAvatar = Live<UpdateGroupIcon>()
    val liveMembers = Live<List<MemberInfo>>()
    val liveBother = Live<Code>()
    val liveShutUp = Live<Code>()
    val liveTop = Live<Code>()
    val liveMemberPrivateChat = Live<Code>()

    val liveGroupInvitationLink = Live<GroupInvitationLink>()
    val liveShareGroupInfo = Live<GroupInviteInfo>()
    val liveJoinShareGroup = Live<JoinGroupByShareInfo>()

    fun memberInfo(groupId: String): ActionLive<GroupInfoDetail> {
        // This uses the same holder as memberInfoV2, so both endpoints report through one
        // liveInfo.
        return liveInfo.execute(NET2[GroupApi2::class].groupInfo(groupId).toLive())
    }

    fun memberInfoV2(groupId: String): ActionLive<GroupInfoDetail> {
        return liveInfo.execute(NET2[GroupApi2::class].groupInfoV2(groupId).toLive())
    }

    fun allMemberInfo(groupId: String): ActionLive<List<MemberInfo>> {
        // mapList runs on the request before toLive, which gives the List<MemberInfo> type that
        // liveMembers holds.
        return liveMembers.execute(NET2[GroupApi2::class].groupMembers(groupId).mapList().toLive())
    }

    /** The account's nickname in the group. */
    fun setGroupNickname(groupId: String, nickname: String): ActionLive<Code> =
        NET2[GroupApi::class].setGroupNickname(groupId, nickname).toLive()

    /** All members of the group, as the member pickers list them. */
    fun getGroupMembers(groupId: String): ActionLive<List<MemberInfo>> = allMemberInfo(groupId)

    /**
     * This call is bound to no holder, and its ActionLive type is inferred from toLive.
     */
    fun joinGroup(groupId: String) = NET2[GroupApi2::class].joinGroup(groupId).toLive()

    fun bother(groupId: String, flag: Boolean): ActionLive<Code> {
        return liveBother.execute(NET2[GroupApi::class].bother(groupId, flag).toLive())
    }

    fun getGroupShutUpData(groupId: String, mute: Boolean): ActionLive<Code> {
        return liveShutUp.execute(NET2[GroupApi::class].shutUp(groupId, mute).toLive())
    }

    fun top(groupId: String, flag: Boolean): ActionLive<Code> {
        return liveTop.execute(NET2[GroupApi::class].top(groupId, flag).toLive())
    }

    fun groupMemberPrivateChat(groupId: String, flag: Boolean): ActionLive<Code> {
        return liveMemberPrivateChat.execute(NET2[GroupApi::class].memberPrivateChat(groupId, flag).toLive())
    }

    fun editGroupInfo(path: String, groupId: String, groupName: String, introduction: String): ActionLive<UpdateGroupIcon> {
        // The path string is converted with toFile before the request, and the UpdateGroupIcon
        // result goes through liveGroupAvatar.
        return liveGroupAvatar.execute(NET2[GroupApi2::class].editGroupInfo(path.toFile(), groupId, groupName, introduction).toLive())
    }

    fun getShareGroupDetailInfo(code: String) = liveShareGroupInfo.execute(NET2[GroupApi::class].shareGroupDetailInfo(code).toLive())

    fun JoinShareGroup(code: String) = liveJoinShareGroup.execute(NET2[GroupApi::class].joinShareGroup(code).toLive())

    fun getGroupInvitationLink(groupId: String) = liveGroupInvitationLink.execute(NET2[GroupApi::class].groupInvitationLink(groupId).toLive())

    /**
     * This takes a code rather than a groupId, yet it shares liveGroupInvitationLink with
     * getGroupInvitationLink, so both calls report through one holder.
     */
    fun resetGroupInvitationLink(code: String) = liveGroupInvitationLink.execute(NET2[GroupApi::class].resetGroupInvitationLink(code).toLive())
}
