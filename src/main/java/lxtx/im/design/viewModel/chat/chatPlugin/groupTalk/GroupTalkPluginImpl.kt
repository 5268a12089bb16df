/*
 * Drives the group voice-call entry of a chat screen and lets the user join an ongoing call. For a
 * group chat, onStart loads the call state from the server. If the call is active, it resolves
 * each channel member against local contacts, fetching unknown members' avatars over the network,
 * and stores the result in GroupTalkManager; otherwise it clears the stored state. It then reads
 * the group info and publishes the entry's visibility and member-count text through LiveGroupTalk.
 * canJoin checks local limits; join confirms with the server, broadcasts messages, records state
 * and opens the call screen.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.groupTalk

import android.view.View
import app.net.ELive
import app.net.toLive
import io.reactivex.android.schedulers.AndroidSchedulers
import lib.chat.model.mapList
import lib.chat.net.NET2
import app.live.ActionLive
import app.im.UserApi2
import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.design.ui.activity.talk.GroupTalkActivityCreator
import lxtx.im.design.viewModel.chat.basePlugin.BaseChatPluginImpl
import lxtx.im.facade.GroupTalkPrefs
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.message.ChatMessageFactory
import lxtx.im.model.Contacts
import lxtx.im.model.User
import lxtx.im.model.UserAvatar
import lxtx.im.model.groupChat.AgreeMember
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.service.MessageSendServiceCreator
import lxtx.im.service.TalkService
import vector.ext.ListUtils
import app.im.util.TalkUtil
import vector.AppGlobals
import vector.util.Res
import app.live.execute
import app.live.onError

class GroupTalkPluginImpl : BaseChatPluginImpl(), GroupTalkPlugin {

    /**
     * Single holder of observable UI values; liveGroupTalk() always hands out this same instance.
     */
    private val liveGroupTalk = LiveGroupTalk()

    override fun liveGroupTalk(): LiveGroupTalk {
        return liveGroupTalk
    }

    override fun onStart() {
        if (mChatData.isGroup()) {
            //获取群聊数据，判断频道成员是不是都存在
            groupTalkRepo.getGroupTalk(mChatData.chatId()).execute { groupTalk ->
                if (groupTalk.status == 1) {
                    // first holds accounts with no local contact; second holds members already
                    // built from local contacts.
                    val data = getNoExistMemberIds(groupTalk.agoraChannelMemberList)
                    val list1 = data.first
                    val list2 = data.second
                    if (list1.size > 0) {
                        // requestNoExistMember appends fetched members into list2 in place, so
                        // this save sees both local and fetched members. On error nothing is
                        // saved.
                        requestNoExistMember(groupTalk.agoraChannelMemberList, list1, list2).execute {
                            GroupTalkManager.saveGroupTalk(mChatData.chatId(), groupTalk.agoraChannelId, list2, false)
                        }.onError {
                            showError(it)
                        }
                    } else {
                        GroupTalkManager.saveGroupTalk(mChatData.chatId(), groupTalk.agoraChannelId, list2, false)
                    }
                } else {
                    // Any status other than 1 is treated as no active call.
                    GroupTalkManager.clearGroupTalk(mChatData.chatId())
                }

                //获取群聊信息
                Db.byLBM {
                    getGroupInfo(mChatData.chatId()).observeOn(AndroidSchedulers.mainThread())?.subscribe {
                        //判断该群是否超过12人，就不显示群聊语音
                        val talkMemberList = ListUtils.nonNull(it.talkMemberList)
                        val talkMemberListSize = talkMemberList.size
                        // The entry shows only for 2 to 12 talk members when the group is not
                        // already in a call. For example, 1 or 13 members hide it and 12 shows it.
                        // The count text uses GroupTalkManager's members, not talkMemberList.
                        if (talkMemberListSize < 2 || talkMemberListSize > 12 || GroupTalkManager.isInTalk(it.groupId)) {
                            //语音群聊入口设为gone
                            liveGroupTalk.entryVisibility().value = View.GONE
                        } else {
                            //显示群聊入口
                            liveGroupTalk.entryVisibility().value = View.VISIBLE
                            //显示群聊人数
                            liveGroupTalk.memberCountText().value = String.format(
                                    Res.getString(R.string.format_talk_members_are_on_voice_call),
                                    GroupTalkManager.getTalkMembers(mChatData.chatId()).size
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in order, so an ongoing call reports busy before the member limit is checked;
     * join itself does not repeat these checks.
     */
    override fun canJoin(): Boolean {
        return when {
            TalkService.isTalking() -> {
                showToast(R.string.talk_busing)
                false
            }
            !GroupTalkManager.canAddMember(mChatData.chatId()) -> {//当前群聊语音人数超过上限
                showToast(R.string.group_talk_tip_go_beyond_max_member_count)
                false
            }
            else -> true
        }
    }

    /**
     * All steps below run only after the server accepts the agree request, using the returned
     * agoraUid; the ActionLive is returned so the caller can observe the outcome.
     */
    override fun join(): ActionLive<AgreeMember> {
        return groupTalkRepo.agreeTalk(mChatData.chatId()).execute {
            //同意通话,发送同意的消息
            sendAgreeMessage(it.agoraUid)
            //发送加入群聊语音通话消息
            sendJoinTalkMessage()

            //存数据库，频道，群id，当前加入群聊用户
            GroupTalkManager.saveJoinedUser(mChatData.chatId(), it.agoraUid)
            //更新正在通话标记
            TalkUtil.updateIsChatting(true)

            //拿频道号
            val channelId = GroupTalkManager.getChannelId(mChatData.chatId())
            //保存频道号
            GroupTalkManager.saveChannelId(mChatData.chatId(), channelId)
            //初始化群聊成员列表
            val groupTalkMemberList = GroupTalkManager.getTalkMembers(mChatData.chatId())
            // Rebuilds the in-call member list from the members saved for this chat before the
            // call screen opens.
            GroupTalkMemberManager.initMembers(groupTalkMemberList, "")

            //存上次接听的频道及群聊id
            GroupTalkPrefs.save(mChatData.chatId(), channelId)

            //打开语音电话ui（被叫方）
            GroupTalkActivityCreator.create(false, false, mChatData.chatId())
                    .channelId(GroupTalkManager.getChannelId(mChatData.chatId()))
                    .isJoin(true)
                    .get(AppGlobals.getContext())
        }.onError {
            showError(it)
        }
    }

    /**
     * Sends a one-entry member list carrying the current user's account and the agoraUid issued by
     * the server, marked with status 100, to the chat peer under the current channel id.
     */
    private fun sendAgreeMessage(agoraUid: String) {
        val temp = ArrayList<ChannelMember>()
        val channelMember = ChannelMember()
        channelMember.account = User.get().account
        channelMember.agoraUid = agoraUid
        channelMember.status = 100  //已加入
        temp.add(channelMember)
        val msg2 = ChatMessageFactory.create(mChatData.ownerId(), mChatData.peerId(), "-112", GroupTalkManager.getChannelId(mChatData.chatId()),
                13, mChatData.chatId(), temp)
        MessageSendServiceCreator.create(0)
                .message(msg2)
                .oppositePublicKey("")
                .get(AppGlobals.getContext())
    }

    /**
     * Sends the same kind of message as sendAgreeMessage, with its own type code and no member
     * list.
     */
    private fun sendJoinTalkMessage() {
        val message = ChatMessageFactory.create(mChatData.ownerId(), mChatData.peerId(), "-107", GroupTalkManager.getChannelId(mChatData.chatId()),
                13, mChatData.chatId(), null)

        MessageSendServiceCreator.create(0)
                .message(message)
                .oppositePublicKey("")
                .get(AppGlobals.getContext())
    }

    /**
     * 根据服务器下发的数据，从数据库中获取信息
     * 若有成员的联系人信息不存在，则需要请求网络
     */
    private fun getNoExistMemberIds(channelMemberList: ArrayList<ChannelMember>): Pair<ArrayList<String>, ArrayList<GroupTalkMember>> {
        val groupTalkMemberList = ArrayList<GroupTalkMember>()
        val noExistIds = ArrayList<String>()
        // A member is built only when a local contact exists, using that contact's avatar URL and
        // treating isInitiator == 1 as the initiator; otherwise just the account is collected for
        // a network lookup.
        channelMemberList.forEach { channelMember ->
            Db.byLBM { findContact(channelMember.account) }?.let { contact ->
                groupTalkMemberList.add(GroupTalkMember(
                        channelMember.account,
                        channelMember.agoraUid,
                        contact.userAvatarUrl,
                        channelMember.isInitiator == 1,
                        false,
                        channelMember.status))
            } ?: noExistIds.add(channelMember.account)
        }
        // For example, with three channel members of whom one has no contact, this returns (that
        // one account, two built members).
        return noExistIds to groupTalkMemberList
    }

    /**
     * @param channelMemberList 服务器返回的列表
     * */
    private fun requestNoExistMember(channelMemberList: List<ChannelMember>?, noExistIds: List<String>, groupTalkMemberList: ArrayList<GroupTalkMember>): ELive<List<UserAvatar>> {
        // Requests avatars for the missing accounts, then, inside one database block, stores a
        // contact per returned avatar and appends a matching member to the caller's list.
        return NET2.create(UserApi2::class).getUserAvatars(noExistIds).mapList().toLive().execute {
            Db.byLBM {
                //保存联系人至数据库，并且存至talkMemberList
                it.forEach { userAvatar ->
                    val contact = Contacts()
                    contact.friendAccount = userAvatar.account
                    contact.userAvatarUrl = userAvatar.userAvatarUrl
                    insert(contact)
                    // With a null server list, contacts are still stored but no members are
                    // appended.
                    if (channelMemberList != null) {
                        for (channelMember in channelMemberList) {
                            if (channelMember.account == userAvatar.account) {
                                groupTalkMemberList.add(GroupTalkMember(
                                        userAvatar.account,
                                        channelMember.agoraUid,
                                        userAvatar.userAvatarUrl,
                                        channelMember.isInitiator == 1,
                                        false,
                                        channelMember.status))
                                // Stops at the first channel member with this account, so each
                                // returned avatar adds at most one member; accounts the server
                                // does not return add none.
                                break
                            }
                        }
                    }
                }
            }
        }
    }

}
