/*
 * Drives the group voice call screen. On setup it passes its creator arguments to talkVM, restores
 * the hands-free button from shared prefs, wires the buttons and subscribes to event codes 79 and
 * 182. The overridden call callbacks update the status text, the timer and the avatar layout.
 * Members whose status is 2 or 7 stay visible for two seconds and are then removed. Hangup, mute,
 * speaker and invite clicks go through talkVM, TalkService or the member picker, and nothing
 * happens when act is null.
 */
package lxtx.im.design.ui.frag.talk

import android.widget.ImageView
import android.widget.TextView
import java.util.ArrayList
import java.util.concurrent.TimeUnit
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lxtx.im.app.R
import lxtx.im.model.User
import lxtx.im.design.ui.activity.groupChat.SelectGroupTalkMembersActivityCreator
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.service.TalkService
import lxtx.im.util.FileNameUtil
import app.im.util.TalkUtil
import lxtx.im.view.talk.GroupTalkingAvatarLayout
import lxtx.im.manager.talk.GroupTalkMemberUtil
import lib.chat.EventBus
import base.ext.runDelayed
import vector.ext.toast
import vector.ext.ui.hide
import vector.ext.ui.clickWithTrigger as setOnFilterClickListener
import vector.ext.ui.show
import vector.ext.bind.bindView
import vector.util.ResHelper
import base.support.SharedPrefs

/**
 *语音通话页面
 *
 */
@Creator
class GroupTalkingFrag : GroupTalkBaseFrag() {

    /**
     * Optional, so it keeps false unless the creator sets it; it is only forwarded to
     * updateTalkStatus.
     */
    @Arg(optional = true)
    var isJoin: Boolean = false

    @Arg
    var isTalking: Boolean = false

    @Arg
    var isActiveCall: Boolean = true

    @Arg
    var localGroupId: String = ""

    /**
     * When no channel is given, a fresh id from FileNameUtil is used. The same value reaches both
     * the view model and GroupTalkMemberUtil.setStatus.
     */
    @Arg(optional = true)
    var channelId: String = FileNameUtil.generateId()


    private val ivOpenFloatWindow by bindView<ImageView>(R.id.talk_audio_iv_open_float_window)
    private val layoutAvatarList by bindView<GroupTalkingAvatarLayout>(R.id.layout_avatar_list)
    private val tvConnectionStatus by bindView<TextView>(R.id.talk_tv_audio_connection_status)
    private val tvTalkTime by bindView<TextView>(R.id.talk_audio_tv_time)
    private val ivSilence by bindView<ImageView>(R.id.talk_audio_group_iv_silence)
    private val ivHangup by bindView<ImageView>(R.id.talk_audio_group_iv_hangup)
    private val ivHandsFree by bindView<ImageView>(R.id.talk_audio_group_iv_hands_free)
    private val ivInvite by bindView<ImageView>(R.id.talk_audio_group_iv_invite)


    override fun setViews() {
        super.setViews()
        // Runs after the base setup and passes the five arguments in the order the view model
        // takes them: isActiveCall, localGroupId, isTalking, channelId, isJoin.
        talkVM.updateTalkStatus(isActiveCall, localGroupId, isTalking, channelId, isJoin)

        // The stored value is applied only when it is non-null; otherwise the button keeps its
        // layout default.
        SharedPrefs.get().isHandsFree()?.let {
            ivHandsFree.isSelected = it
        }
        bindClick()

        // 更新免提按钮状态
        EventBus.instance.toFlowable(this).subCode(79)
            .subscribe { it ->
                val value = it.getData() as Int
                // The payload is cast to Int, so any other type throws. Every value except 1
                // selects the button; for example 0 selects it and 1 clears it.
                ivHandsFree.isSelected = value != 1
            }

        // 更新头像列表中的通话成员
        EventBus.instance.toFlowable(this)
            .subCode(182)
            .subscribe {
                val data = it.getData()
                // Only the outer List type is checked here, so the cast to GroupTalkMember
                // elements is unchecked.
                if (data is List<*>) {
                    val list = data as List<GroupTalkMember>
                    layoutAvatarList.updateTalkingMembers(list)
                }
            }
    }

    override fun onTalkConnected() {
        ivSilence.isEnabled = true
        tvConnectionStatus.hide()

        // Once connected, mute becomes usable and the local account joins the talking avatars.
        layoutAvatarList.addTalking(User.get().account)
    }

    override fun onTalkAgree() {
        tvConnectionStatus.text = ResHelper.getString(R.string.talk_connecting)
    }

    override fun onTalkHangup(memberAccount: String) {
        // If the local user hung up, the current room is left. Another member is shown with status
        // 7 for two seconds before that avatar is removed.
        if (memberAccount == User.get().account) {
            TalkService.exitCurrentRoom(ResHelper.getString(R.string.talk_active_hangup))
        } else {
            layoutAvatarList.update(memberAccount, 7)
            runDelayed(2L, TimeUnit.SECONDS) {
                layoutAvatarList.removeAvatar(memberAccount)
            }
        }
    }

    override fun onTalkBack(memberList: List<GroupTalkMember>) {
        tvTalkTime.show()
        tvConnectionStatus.hide()
        // Resuming a call shows the timer and hides the connection text before the member list is
        // applied.
        applyAvatarLayout(memberList)
    }

    override fun onTalkExitGroupOrKickedOut(memberAccount: String) {
        layoutAvatarList.removeAvatar(memberAccount)
    }

    override fun onTalkBusy(memberAccount: String) {
        // A busy member is marked with status 2 and then dropped after two seconds, the same way
        // as a hangup.
        layoutAvatarList.update(memberAccount, 2)
        runDelayed(2L, TimeUnit.SECONDS) { layoutAvatarList.removeAvatar(memberAccount) }
    }

    override fun onAgoraUserJoin(memberAccount: String) {
        layoutAvatarList.addTalking(memberAccount)
    }

    override fun onTalkRefuse(memberAccount: String) {
        layoutAvatarList.removeAvatar(memberAccount)
    }

    override fun onTalkJoin(memberList: List<GroupTalkMember>) {
        layoutAvatarList.setMemberList(memberList)
    }

    override fun onCall(memberList: List<GroupTalkMember>, initiator: GroupTalkMember?) {
        ivSilence.isEnabled = false

        tvConnectionStatus.text = ResHelper.getString(R.string.talk_group_waiting_answer)

        applyAvatarLayout(memberList)

        // Members already busy (2) or with status 7 are removed together after DELAY_SECONDS.
        // Their status is reset only if act is still present when the delay ends.
        val tempList = hasBusyOrNotInGroupMember(memberList)
        if (tempList.isNotEmpty()) {
            runDelayed(DELAY_SECONDS, TimeUnit.SECONDS) {
                for (item in tempList) {
                    layoutAvatarList.removeAvatar(item.account)
                    act?.run {
                        GroupTalkMemberUtil.setStatus(localGroupId, channelId, item.account)
                    }
                }
            }
        }
    }

    override fun refreshTalkTime(time: Long) {
        tvTalkTime.show()
        // The elapsed time is formatted by TalkUtil.secondToSum, and the timer is shown on every
        // refresh.
        tvTalkTime.text = TalkUtil.secondToSum(time)
    }

    private fun applyHangup(message: String) {
        // The message is toasted before the room is left.
        toast(message, 1)
        TalkService.exitCurrentRoom()
    }

    /**
     * 获取忙碌或不在群组中的成员列表
     */
    private fun hasBusyOrNotInGroupMember(memberList: List<GroupTalkMember>): ArrayList<GroupTalkMember> {
        val tempList = arrayListOf<GroupTalkMember>()
        for (item in memberList) {
            // Only statuses 2 and 7 are collected; an empty input gives an empty list.
            if (item.status == 2 || item.status == 7) {
                tempList.add(item)
            }
        }
        return tempList
    }

    private fun getMemberAccountList(): ArrayList<String> {
        // Maps the members held by GroupTalkMemberUtil to their account strings, keeping their
        // order.
        val memberList = GroupTalkMemberUtil.getMemberList()
        val accountList = arrayListOf<String>()
        for (item in memberList) {
            accountList.add(item.account)
        }
        return accountList
    }

    private fun applyAvatarLayout(memberList: List<GroupTalkMember>) {
        layoutAvatarList.setMemberList(memberList)
    }


    override val layoutId: Int
        get() = R.layout.frag_group_talking

    private fun bindClick() {
        ivOpenFloatWindow.setOnFilterClickListener {
            act?.openFloatWindow(true)
        }

        ivHangup.setOnFilterClickListener {
            act?.run {
                // Hanging up a connected call, or one this user did not start, closes the room. A
                // caller who hangs up before the call connects cancels the call instead, with the
                // canceled message.
                if (isConnected() || !isCaller()) {
                    talkVM.closeRoom()
                    applyHangup(ResHelper.getString(R.string.talk_active_hangup))
                } else {
                    talkVM.cancelTalk()
                    applyHangup(ResHelper.getString(R.string.chat_talk_canceled))
                }
            }
        }

        ivSilence.setOnFilterClickListener {
            // The button's selected state is flipped first, and that new state is what reaches
            // isEnableAudio.
            ivSilence.isSelected = !ivSilence.isSelected
            talkVM.isEnableAudio(ivSilence.isSelected)
        }

        ivHandsFree.setOnFilterClickListener {
            ivHandsFree.isSelected = !ivHandsFree.isSelected
            talkVM.isEnableSpeakerphone(ivHandsFree.isSelected)
        }
        // Invite more members; GroupTalkViewModel reads the result (request 2)
        ivInvite.setOnFilterClickListener {
            // Accounts of everyone already in the call are passed as the filter list, and the
            // picker starts with request code 2.
            val accounts = ArrayList(GroupTalkMemberManager.getAllMembers().map { it.account })
            SelectGroupTalkMembersActivityCreator.create(localGroupId).filterList(accounts).get(requireActivity(), 2)
        }
    }

    companion object {
        /**
         * Delay in seconds before busy or status-7 members are removed from the avatar list in
         * onCall.
         */
        const val DELAY_SECONDS = 2L
    }
}
