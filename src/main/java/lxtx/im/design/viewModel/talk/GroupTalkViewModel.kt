package lxtx.im.design.viewModel.talk

import android.app.Activity
import android.content.Intent
import lib.agora.LiveChatImpl
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Error
import app.live.Live
import lxtx.im.message.ChatMessageFactory
import app.im.db.Db
import lxtx.im.design.repo.grouprepo.GroupTalkRepo
import lxtx.im.facade.GroupTalkPrefs
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.groupChat.AgreeMember
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.model.message.TalkMessage
import app.im.util.TalkUtil
import lxtx.im.service.TalkService
import app.live.onError
import app.live.onSuccess

class GroupTalkViewModel : BaseViewModel() {

    private val groupTalkRepo = GroupTalkRepo()

    var groupName: String = ""

    //本地群组id
    private var localGroupId = ""

    //用于发消息，云信群id
    var yxGroupId: String = ""

    private var channelId = ""

    val groupMembersLive by lazy { Live<List<GroupTalkMember>>() }

    val activeCallLive by lazy { Live<List<GroupTalkMember>>() }

    val joinCallLive by lazy { Live<List<GroupTalkMember>>() }

    val passiveCallLive by lazy { Live<Pair<List<GroupTalkMember>, GroupTalkMember>>() }

    val inviteMoreCallLive by lazy { Live<List<GroupTalkMember>>() }

    val agreeLive = Live<String>()

    val talkingBackLive = Live<List<GroupTalkMember>>()

    val sendMessageLive = Live<ChatMessage>()

    val liveError = Live<Error>()

    // mark 是否有人正在对讲
    private var isActive = false

    /**
     * Branch order matters: isTalking wins over isActive, and isActive wins over isJoin. Only one
     * screen Live is set per call.
     */
    fun initData(isActive: Boolean, localGroupId: String, isTalking: Boolean, channelId: String, isJoin: Boolean) {
        this.isActive = isActive
        this.localGroupId = localGroupId
        this.channelId = channelId
        // If no group is found, groupName and yxGroupId keep their previous values, which start
        // empty. sendMessage still uses them.
        Db.inTransaction {
            val model = getGroupInfo(User.get().account, localGroupId)
            model?.let {
                groupName = it.name
                yxGroupId = it.yxGroupId
            }
        }
        val list = GroupTalkMemberManager.getAllMembers()
        groupMembersLive.setValue(list)
        if (isTalking) {
            // 正在群组对讲
            talkingBackLive.setValue(list)
        } else {
            if (isActive) {
                // 有人正在对讲，显示加入对讲界面
                activeCallLive.setValue(list)
            } else {
                if (isJoin) {
                    //加入对讲，显示加入对讲界面
                    joinCallLive.setValue(list)
                } else {
                    //即将对讲，显示等待对讲界面
                    GroupTalkMemberManager.getInviter()?.also {
                        // The inviter is taken out of the member list and passed as the pair's
                        // second value. If there is no inviter, passiveCallLive gets no value at
                        // all.
                        passiveCallLive.setValue(list.filterNot { member ->
                            member == it
                        } to it)
                    }
                }
            }
        }
    }

    /**
     * A page tells what talk it shows; initData shows it once all pages are bound.
     */
    fun updateTalkStatus(isActive: Boolean, localGroupId: String, isTalking: Boolean, channelId: String, isJoin: Boolean) {
        this.isActive = isActive
        this.localGroupId = localGroupId
        this.channelId = channelId
    }

    /**
     * We leave the talk.
     */
    fun closeRoom(): ActionLive<Code> = hangupTalk()

    fun isEnableAudio(silence: Boolean) = changeAudioSilence(silence)

    fun isEnableSpeakerphone(handsFree: Boolean) = makeHandsFree(handsFree)

    fun agreeTalk(): ActionLive<AgreeMember> {
        return groupTalkRepo.agreeTalk(localGroupId).onSuccess {
            //同意接听
            GroupTalkMemberManager.onAgree(User.get().account)
            // This is called with the own Agora uid, not a remote one.
            GroupTalkMemberManager.onUserFirstRemoteAudioFrame(GroupTalkMemberManager.getOwnAgoraUid())
            //通知其他人agree消息
            GroupTalkManager.sender.sendAgree(sendMessage("-107"))
            agreeLive.setValue(channelId)
            TalkService.joinChannel()
            //保存channelId
            GroupTalkPrefs.save(localGroupId, channelId)
        }.onError { err ->
            toast(err)
            liveError.setValue(err)
        }
    }

    fun cancelTalk() : ActionLive<Code> {
        return groupTalkRepo.cancelTalk(localGroupId).onSuccess {
            GroupTalkMemberManager.onHangup(User.get().account)
            GroupTalkManager.sender.sendCancel(sendMessage("-109"))
            TalkUtil.updateIsChatting(false)
        }.onError { err ->
            toast(err)
            liveError.setValue(err)
        }
    }

    /**
     * Hangup clears every member, while cancel and refuse only update the own account's entry.
     */
    fun hangupTalk() : ActionLive<Code> {
        return groupTalkRepo.hangupTalk(localGroupId, channelId).onSuccess {
            GroupTalkMemberManager.clearAll()
            GroupTalkManager.sender.sendHangup(sendMessage("-110"))
            TalkUtil.updateIsChatting(false)
        }.onError { err ->
            toast(err)
            liveError.setValue(err)
        }
    }

    fun refuseTalk() : ActionLive<Code> {
        return groupTalkRepo.refuseTalk(localGroupId, channelId).onSuccess {
            GroupTalkMemberManager.onRefuse(User.get().account)
            GroupTalkManager.sender.sendRefuse(sendMessage("-108"))
            TalkUtil.updateIsChatting(false)
        }.onError { err ->
            toast(err)
            liveError.setValue(err)
        }
    }

    /**
     * 是否静音自己
     */
    fun changeAudioSilence(silence: Boolean) {
        LiveChatImpl.setAudioMute(silence)
    }

    /**
     * 是否免提
     */
    fun makeHandsFree(handsFree: Boolean) {
        if (handsFree) {
            LiveChatImpl.switchSpeakerphone()
        } else {
            LiveChatImpl.switchTelephoneReceiver()
        }
    }

    /**
     * Every outgoing talk message is also posted to sendMessageLive before it is returned. The
     * cast throws ClassCastException if the factory returns a different ChatMessage type.
     */
    private fun sendMessage(action: String, channelMembers: List<ChannelMember>? = null): TalkMessage {
        val groupTalkMessage = ChatMessageFactory.createTalkMessage(yxGroupId, groupName, action, channelId, 13, localGroupId, channelMembers)
        sendMessageLive.setValue(groupTalkMessage)
        return groupTalkMessage as TalkMessage
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The member list is pushed even when the result carries no data. Only a list extra
        // triggers the invite message.
        if (resultCode == Activity.RESULT_OK && requestCode == 2) {
            inviteMoreCallLive.setValue(GroupTalkMemberManager.getAllMembers())
            if (data != null) {
                val parcelableList = data.getSerializableExtra("intent_key_list")
                if (parcelableList != null && parcelableList is ArrayList<*>) {
                    // This is an unchecked cast, so element types are not verified here.
                    sendInviteMoreTalk(parcelableList as ArrayList<ChannelMember>)
                }
            }
        }
    }

    /**
     * 额外添加其他成员，邀请
     */
    private fun sendInviteMoreTalk(memberList: ArrayList<ChannelMember>) {
        sendMessage("-112", memberList)
    }
}
