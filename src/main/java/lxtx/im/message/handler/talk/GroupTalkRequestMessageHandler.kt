/*
 * Handles an incoming group call invitation on the main thread after a delay. Each listed member
 * is sorted by whether a contact is stored locally, and avatars for the unknown ones are fetched
 * and saved. The call is then started in GroupTalkManager with a notice naming the caller, and the
 * invitation is answered. Answering drops stale or uninvited requests, replies busy while
 * TalkService runs, and otherwise joins the call and opens the call screen. groupTalkMemberList is
 * filled in place by both the lookup and the avatar request before startCall reads it.
 */
package lxtx.im.message.handler.talk

import android.annotation.SuppressLint
import app.net.ELive
import app.net.toLive
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.success
import app.im.App
import app.im.UserApi2
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.repo.grouprepo.GroupTalkRepo
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.Contacts
import lxtx.im.model.User
import lxtx.im.model.UserAvatar
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.model.message.TalkMessage
import lxtx.im.service.TalkService
import app.im.util.TalkUtil
import vector.ext.runOnMainThread
import vector.ext.toast
import vector.util.Res
import java.util.concurrent.TimeUnit

object GroupTalkRequestMessageHandler : TalkBaseHandler() {

    /**
     * Used only to drop the sender's pending request when the invitation is refused as busy.
     */
    private val groupTalkRepo = GroupTalkRepo()

    fun handle(message: TalkMessage) {
        // A null result from getNoExistMemberIds, which happens when the message has no member
        // list, makes the whole invitation a no-op.
        runOnMainThread(delayTime, TimeUnit.MILLISECONDS) {
            var noExistMemberIds: ArrayList<String>
            var groupTalkMemberList: ArrayList<GroupTalkMember>
            getNoExistMemberIds(message)?.let {
                noExistMemberIds = it.first
                groupTalkMemberList = it.second
                // With unknown members, starting the call waits for the avatar request, which
                // appends them to groupTalkMemberList. On failure the error text is toasted and no
                // call starts.
                if (noExistMemberIds.size > 0) {
                    requestNoExistMember(message.memberList, noExistMemberIds, groupTalkMemberList)
                            .success {
                                GroupTalkManager.instance.startCall(
                                        message.senderId,
                                        message.channelId,
                                        groupTalkMemberList
                                )
                                GroupTalkManager.instance.sendMessage(Res.getString(R.string.someone_initiate_a_call).format(message.senderName), message.senderId)
                                respondTalk(message, groupTalkMemberList)
                            }
                            .error {
                                toast(it.msg)
                            }
                            .load()
                } else {
                    // Every member already has a stored contact, so the same start, notice and
                    // answer steps run at once.
                    GroupTalkManager.instance.startCall(
                            message.senderId,
                            message.channelId,
                            groupTalkMemberList
                    )
                    GroupTalkManager.instance.sendMessage(Res.getString(R.string.someone_initiate_a_call).format(message.senderName), message.senderId)
                    respondTalk(message, groupTalkMemberList)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    fun respondTalk(message: TalkMessage, memberList: ArrayList<GroupTalkMember>) {
        // A request older than the isTimeoutRequest limit only leaves an unanswered-call notice
        // for the sender.
        if (isTimeoutRequest(message.timestamp)) {
            GroupTalkManager.instance.sendMessage(Res.getString(R.string.audio_call_not_answered), message.senderId)
            return
        }
        if (!isInviteMember(message.memberList)) return
        // Only one call at a time: a running call service means a busy reply, removal of the
        // pending request and an unanswered notice.
        if (TalkService.isRunning()) {
            sendBusyMessage(message)
            groupTalkRepo.removeRequest(message.senderId)
            GroupTalkManager.instance.sendMessage(Res.getString(R.string.audio_call_not_answered), message.senderId)
            return
        }
        TalkUtil.updateIsChatting(true)

        GroupTalkManager.instance.beginCall(message.senderId, message.channelId)
        GroupTalkMemberManager.instance.initMembers(memberList, message.title)
        handleCacheRequestMessage()
        // If beginCall did not leave a group call with this sender active, the call is ended
        // instead of being shown.
        val isSuccess = GroupTalkManager.instance.isGroupTalking(message.senderId)
        if (isSuccess) {
            jumpToGroupTalkActivity(message)
        } else {
            GroupTalkManager.instance.end()
        }
    }

    /**
     * Is true only when the current account appears among the invited members. A null list counts
     * as not invited.
     */
    private fun isInviteMember(memberList: List<ChannelMember>?): Boolean {
        if (memberList == null) return false
        for (member in memberList) {
            if (User.get().account == member.account) return true
        }
        return false
    }

    fun jumpToGroupTalkActivity(talkMessage: TalkMessage) {
        if (!App.isAppInBackGround()) {
            showInForeground(talkMessage)
        } else {
            TalkService.startGroupTalk(false, talkMessage.senderId, talkMessage.channelId)
        }
    }

    /**
     * Returns (unknown accounts, members with a stored contact), or null when the message has no
     * member list. For example, members A (stored) and B (not stored) give ([B], [A built with A's
     * stored avatar URL]). An isInitiator value of 1 maps to true.
     */
    private fun getNoExistMemberIds(message: TalkMessage): Pair<ArrayList<String>, ArrayList<GroupTalkMember>>? {
        val memberList = message.memberList ?: return null
        val memberList1 = memberList.toList() ?: return null
        val groupTalkMemberList = ArrayList<GroupTalkMember>()
        val noExistMemberIds = ArrayList<String>()
        for (user in memberList1) {
            val contacts = Db.instance.query {
                findContact(user.account)
            }
            if (contacts != null) {
                val member = GroupTalkMember(user.account, user.agoraUid, contacts.userAvatarUrl, user.isInitiator == 1, false, user.status)
                groupTalkMemberList.add(member)
            } else {
                noExistMemberIds.add(user.account)
            }
        }
        return Pair(noExistMemberIds, groupTalkMemberList)
    }

    /**
     * On success, one Db query block inserts a Contacts row for each avatar. It also appends a
     * GroupTalkMember built from the matching ChannelMember's agoraUid, initiator flag and status
     * plus the fetched URL. An avatar with no matching account is stored but not added to the
     * call.
     */
    private fun requestNoExistMember(memberList: List<ChannelMember>?, noExistMemberIds: List<String>, groupTalkMemberList: ArrayList<GroupTalkMember>): ELive<List<UserAvatar>> {
        return NetClients.get().create(UserApi2::class)
                .getUserAvatars(noExistMemberIds)
                .mapList()
                .toLive()
                .success { list ->
                    Db.instance.query {
                        list.forEach { avatar ->
                            val contacts = Contacts().also {
                                it.friendAccount = avatar.account
                                it.userAvatarUrl = avatar.userAvatarUrl
                            }
                            insert(contacts)
                            if (memberList != null) {
                                for (item in memberList) {
                                    // The break stops at the first ChannelMember with this
                                    // account, so each avatar adds at most one entry.
                                    if (item.account == avatar.account) {
                                        groupTalkMemberList.add(GroupTalkMember(avatar.account, item.agoraUid, avatar.userAvatarUrl, item.isInitiator == 1, false, item.status))
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
    }
}
