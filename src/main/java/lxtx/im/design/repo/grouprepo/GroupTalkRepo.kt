/*
 * Wraps the group talk endpoints of GroupTalkApi. Each call passes its request through its own
 * private Live holder and returns the ActionLive. The second half adds caller-facing names that
 * forward to the core calls: sendTalk to create, getGroupTalk to queryGroupAgoraInfo, agreeTalk to
 * agree, cancelTalk and removeRequest to reject, and both hangupTalk and refuseTalk to exit.
 * Because the holders are private, callers see results only through the returned ActionLive.
 */
package lxtx.im.design.repo.grouprepo

import app.net.toLive
import lib.chat.model.Code
import lib.chat.net.NET2
import app.live.ActionLive
import app.live.Live
import app.im.GroupTalkApi
import lxtx.im.model.groupChat.AgreeMember
import lxtx.im.model.groupChat.GroupTalk
import lxtx.im.model.groupChat.InvitedTalkMember

class GroupTalkRepo {

    /**
     * There is one holder per core call. A forwarding method reuses the holder of the call it
     * forwards to, so, for example, sendTalk and create both go through liveCreate.
     */
    private val liveCreate = Live<GroupTalk>()
    private val liveExit = Live<Code>()
    private val liveAgree = Live<AgreeMember>()
    private val liveReject = Live<Code>()
    private val liveClose = Live<Code>()
    private val liveInviteAgain = Live<GroupTalk>()
    private val liveQueryGroupAgoraInfo = Live<GroupTalk>()

    fun create(groupId: String, accounts: List<InvitedTalkMember>): ActionLive<GroupTalk> {
        return liveCreate.execute(NET2[GroupTalkApi::class].create(groupId, accounts).toLive())
    }

    fun inviteAgain(groupId: String, accounts: List<InvitedTalkMember>): ActionLive<GroupTalk> {
        return liveInviteAgain.execute(NET2[GroupTalkApi::class].inviteAgain(groupId, accounts).toLive())
    }

    fun agree(groupId: String): ActionLive<AgreeMember> {
        return liveAgree.execute(NET2[GroupTalkApi::class].agree(groupId).toLive())
    }

    fun reject(groupId: String): ActionLive<Code> {
        return liveReject.execute(NET2[GroupTalkApi::class].reject(groupId).toLive())
    }

    /**
     * close and exit both take the channelId of a talk as well as its groupId.
     */
    fun close(groupId: String, channelId: String): ActionLive<Code> {
        return liveClose.execute(NET2[GroupTalkApi::class].close(groupId, channelId).toLive())
    }

    fun exit(groupId: String, channelId: String): ActionLive<Code> {
        return liveExit.execute(NET2[GroupTalkApi::class].exit(groupId, channelId).toLive())
    }

    fun queryGroupAgoraInfo(groupId: String): ActionLive<GroupTalk> {
        return liveQueryGroupAgoraInfo.execute(NET2[GroupTalkApi::class].queryGroupAgoraInfo(groupId).toLive())
    }

    /**
     * Starts a talk in the group with the invited members.
     */
    fun sendTalk(groupId: String, accounts: List<InvitedTalkMember>): ActionLive<GroupTalk> = create(groupId, accounts)

    /**
     * The group's running talk (status 1) with its channel and members.
     */
    fun getGroupTalk(groupId: String): ActionLive<GroupTalk> = queryGroupAgoraInfo(groupId)

    fun agreeTalk(groupId: String): ActionLive<AgreeMember> = agree(groupId)

    /**
     * We do not take the invitation.
     */
    fun cancelTalk(groupId: String): ActionLive<Code> = reject(groupId)

    /**
     * We leave the talk we were in (or were called into).
     */
    fun hangupTalk(groupId: String, channelId: String): ActionLive<Code> = exit(groupId, channelId)

    /**
     * This sends the same request as hangupTalk, since both end in exit with the given channelId.
     */
    fun refuseTalk(groupId: String, channelId: String): ActionLive<Code> = exit(groupId, channelId)

    /**
     * Turns the invitation down; nobody waits for the answer.
     */
    fun removeRequest(groupId: String) {
        // The ActionLive that reject returns is dropped, so this method gives the caller nothing
        // to observe.
        reject(groupId)
    }
}
