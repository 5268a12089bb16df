/*
 * Processes an incoming group-talk join message. The sender must be a known group member. Each
 * listed channel member is then looked up in the local contacts; accounts not found there are
 * fetched from the avatar API, saved as contacts and added to the same member list before onJoin
 * runs. onJoin stores that list under the sender id. It then refreshes an active channel, ignores
 * invitations that leave out the current user, rejects with a busy reply, or starts the call and
 * opens its screen. The groupMembers list is mutated by the network callback, so onJoin must run
 * after that callback.
 */
package lxtx.im.message.handler.talk

import app.net.ELive
import app.net.toLive
import lib.chat.Bus
import lib.chat.model.mapList
import lib.chat.net.NetClients
import app.live.doAction
import app.live.observeError
import app.im.App
import app.im.UserApi2
import lxtx.im.app.R
import app.im.db.Db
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
import rx.bus.RxBus
import vector.ext.ToastUtils
import vector.util.Res

object GroupTalkJoinMessageHandler : TalkBaseHandler() {
    fun handle(message: TalkMessage) {
        if (!GroupTalkManager.instance.isGroupMember(message.senderId)) {
            sendIgnoredMessage(message)
            return
        }
        // A null result means the message carried no member list, and the message is dropped
        // without any reply.
        val ids = getNoExistMemberIds(message) ?: return
        val (noExistIds, groupMembers) = ids
        if (noExistIds.size > 0) {
            // onJoin is chained after the fetch so that it sees the members appended by the
            // fetch's own doAction; a failure is reported to the user as a toast.
            requestNoExistMember(message.memberList, noExistIds, groupMembers)
                    .doAction {
                        onJoin(message, groupMembers)
                    }
                    .observeError {
                        ToastUtils.showToast(it.message)
                    }.load()
        } else {
            onJoin(message, groupMembers)
        }
    }

    private fun onJoin(message: TalkMessage, groupMembers: ArrayList<GroupTalkMember>) {
        // Members are stored first because the start branch below reads them back through
        // getMembers(senderId).
        GroupTalkManager.instance.setMembers(message.senderId, groupMembers)
        if (GroupTalkManager.instance.isChannelActive(message.channelId)) {
            GroupTalkMemberManager.instance.onAudioVolumeIndication(groupMembers)
            Bus.getBus().send(178)
        } else if (!isInviteMember(groupMembers)) { // 如果没有被邀请
            return
        } else if (TalkUtil.isBusing()) { // 如果已经有通话发生，则直接拒绝此通话
            sendBusyMessage(message)
            val content = Res.getString2(R.string.audio_call_not_answered)
            GroupTalkManager.instance.sendNotAnswered(content, message.senderId)
        } else {
            TalkUtil.updateIsChatting(true)
            val senderId = message.senderId
            // The call is started before the members are read back and handed, with the message
            // title, to the member manager.
            GroupTalkManager.instance.startGroupCall(senderId, message.channelId)
            val memberList = GroupTalkManager.instance.getMembers(senderId)
            GroupTalkMemberManager.instance.initMembers(memberList, message.title)
            jumpToGroupTalkActivity(message)
        }
    }

    /**
     * 此时的用户应为被邀请者
     */
    private fun jumpToGroupTalkActivity(talkMessage: TalkMessage) {
        // In the foreground the screen is shown directly; otherwise the call is started through
        // TalkService.
        if (!App.isAppInBackGround()) {
            showInForeground(talkMessage)
        } else {
            TalkService.startGroupTalk(false, talkMessage.senderId, talkMessage.channelId)
        }
    }

    private fun getNoExistMemberIds(message: TalkMessage): Pair<ArrayList<String>, ArrayList<GroupTalkMember>>? {
        val memberList = message.memberList ?: return null
        val members = memberList.toList()
        val groupMembers = ArrayList<GroupTalkMember>()
        val noExistMemberIds = ArrayList<String>()
        // Each account is queried separately; status 100 counts as active, so status 100 gives
        // isActive true and any other value gives false, with the raw status kept as well.
        members.forEach { member ->
            val contacts = Db.instance.runQuery<Contacts> {
                queryContacts(member.account)
            }
            if (contacts == null) {
                noExistMemberIds.add(member.account)
            } else {
                val isActive = member.status == 100
                val groupMember = GroupTalkMember(member.account, member.agoraUid, contacts.userAvatarUrl, false, isActive, member.status)
                groupMembers.add(groupMember)
            }
        }
        return noExistMemberIds to groupMembers
    }

    private fun requestNoExistMember(memberList: List<ChannelMember>?, noExistIds: List<String>, groupMembers: ArrayList<GroupTalkMember>): ELive<List<UserAvatar>> {
        return NetClients.getNET2()
                .create(UserApi2::class)
                .getUserAvatars(noExistIds)
                .mapList()
                .toLive()
                .doAction { avaterList ->
                    Db.instance.runQuery {
                        // Each returned avatar is inserted as a new contact and paired with the
                        // first channel member of the same account; avatars with no matching
                        // account are saved but never added as members.
                        avaterList.forEach { userAvatar ->
                            val contacts = Contacts()
                            contacts.friendAccount = userAvatar.account
                            contacts.userAvatarUrl = userAvatar.userAvatarUrl
                            insertContacts(contacts)
                            if (memberList != null) {
                                for (channelMember in memberList) {
                                    if(channelMember.account == userAvatar.account) {
                                        val isActive = channelMember.status == 100
                                        val groupMember = GroupTalkMember(userAvatar.account, channelMember.agoraUid, userAvatar.userAvatarUrl, false, isActive, channelMember.status)
                                        groupMembers.add(groupMember)
                                        break
                                    }
                                }
                            }
                        }
                    }
                }
    }

    /**
     * Linear scan against the logged-in user's account; an empty list yields false.
     */
    private fun isInviteMember(groupMembers: ArrayList<GroupTalkMember>): Boolean {
        groupMembers.forEach {
            if (User.get().account == it.account)
                return true
        }
        return false
    }
}
