/*
 * Backs a screen for picking group members for a group voice talk, capped at 12 selections.
 * getAllMemberData must run first: it loads the members, marks the accounts in filterList and the
 * current user as disabled, and fills allList and selectList. Clicks toggle entries in selectList
 * and update the finish-button live values. inviteAgain or sendTalk then turns selectList into
 * invitee accounts, calls the talk repository, and passes the returned channel members to
 * GroupTalkManager and GroupTalkMemberManager.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.app.R
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.design.repo.grouprepo.GroupTalkRepo
import lxtx.im.design.ui.adapter.groupChat.SelectMembersAdapter
import lxtx.im.facade.GroupTalkPrefs
import lxtx.im.groupcall.GroupTalkManager
import lxtx.im.groupcall.GroupTalkMemberManager
import lxtx.im.model.User
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.groupChat.GroupTalk
import lxtx.im.model.groupChat.GroupTalkMember
import lxtx.im.model.groupChat.InvitedTalkMember
import lxtx.im.model.groupChat.MemberInfo
import vector.ext.showToast
import vector.util.Res
import app.live.onError
import app.live.onSuccess

class SelectGroupTalkMembersModel : BaseListViewModel<MemberInfo, SelectMembersAdapter>() {

    private val groupInfoRepo = GroupRepo()

    private val groupTalkRepo = GroupTalkRepo()

    val etSearchLive = Live<String>()

    val tvCompleteEnabledLive = Live<Boolean>()

    val tvCompleteLive = Live<String>()

    val liveClear = Live<Int>()

    val selectListLive = Live<List<MemberInfo>>()

    val liveRequestTalk = Live<String>()

    val liveInviteMore = Live<ArrayList<ChannelMember>>()

    /**
     * Accounts passed to getAllMemberData. When set, those members start selected and disabled,
     * raise the completion threshold, and are left out of the invitee list.
     */
    var filterList: ArrayList<String>? = null

    /**
     * Unfiltered member list, with the current user moved to index 0. Search results are rebuilt
     * from it on every change.
     */
    private val allList: ArrayList<MemberInfo> by lazy { ArrayList<MemberInfo>() }
    /**
     * Members in the order they were selected, including the disabled preselected ones, so its
     * size counts them too.
     */
    val selectList: MutableList<MemberInfo> by lazy { ArrayList<MemberInfo>() }

    override fun init() {
        super.init()

        // Filters the member list by remark name or nickname as the search text changes
        tvCompleteLive.observe {
            if (it.isEmpty()) {
                liveClear.postValue(View.GONE)
                adapter.clear()
                setItems(allList)
                notifyChanged()
            } else {
                liveClear.postValue(View.VISIBLE)
                val results = ArrayList<MemberInfo>()
                allList.forEach { memberInfo ->
                    if ((memberInfo.remarkName?.contains(it) == true || memberInfo.nickname?.contains(it) == true)) {
                        results.add(memberInfo)
                    }
                }
                adapter.clear()
                setItems(results)
                notifyChanged()
            }
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.apply {
            if (!isEnabled) {
                return
            }

            // The 12 cap only stops new selections; deselecting works at the cap.
            if (!selected && selectList.size == 12) {
                showToast(R.string.group_talk_go_beyond_when_select)
                return
            }

            selected = !selected
            if (selectList.contains(this)) {
                if (selected)
                    selectList.add(this)
                else
                    selectList.remove(this)
            } else {
                selectList.add(this)
            }
           // Completion needs at least 2 entries, or filterList.size + 1. With 3 filtered accounts
           // the threshold is 4, so adding one new member to the 3 preselected enables the button.
           // With no filter, the current user plus one pick makes 2.
           var size = 2
            if(filterList!=null)size=filterList!!.size+1
            if (selectList.size >= size) {
                tvCompleteEnabledLive.postValue(true)
                etSearchLive.postValue(Res.getString2(R.string.group_finish_num).format(selectList.size))
            } else {
                tvCompleteEnabledLive.postValue(false)
                // With a filter, the count is shown even below the threshold; without one, the
                // plain label is shown.
                if(size>2)  etSearchLive.postValue(Res.getString2(R.string.group_finish_num).format(selectList.size))
                else{
                    etSearchLive.postValue(Res.getString2(R.string.group_finish))
                }
            }
            selectListLive.postValue(selectList)
            notifyChanged()
            return
        }
    }

    fun getAllMemberData(groupId: String, filterList: ArrayList<String>?): ActionLive<List<MemberInfo>> {
        this.filterList = filterList
        // The success block posts the button state and label before the list is built, so the
        // label starts from the no-selection state.
        return groupInfoRepo.getGroupMembers(groupId).onSuccess {
            tvCompleteEnabledLive.postValue(false)
            etSearchLive.postValue(Res.getString2(R.string.group_finish))

            if (filterList != null) {
                it.forEach { memberInfo ->
                    if (isFilterMember(memberInfo, filterList)) {
                        memberInfo.isEnabled = false
                       // Filtered members are added to selectList on every call, so the count
                       // starts at filterList.size.
                       selectList.add(memberInfo)
                    }
                }
                etSearchLive.postValue(Res.getString2(R.string.group_finish_num).format(filterList.size))

            }

            allList.clear()
            allList.addAll(it)
            // The current user is always shown first and cannot be toggled
            val indexOf = allList.indexOfFirst { item ->
                item.account == User.get().account
            }
            if ( indexOf!= -1){
                val memberInfo = allList[indexOf]
                memberInfo.selected = false
                memberInfo.isEnabled = false
                // The current user counts toward selectList only when there is no filter, which
                // lets the 2-entry threshold mean one other member.
                if (filterList ==null) selectList.add(memberInfo)
                allList.remove(memberInfo)
                allList.add(0, memberInfo)
            }
            setItems(allList)
            notifyChanged()

        }.onError {
            toast(it)
        }
    }

    /**
     * Linear scan by account; a null list matches nothing.
     */
    private fun isFilterMember(memberInfo: MemberInfo, filterList: java.util.ArrayList<String>?): Boolean {

        if (filterList != null) {
            for (account in filterList) {
                if (account == memberInfo.account) return true
            }
        }
        return false
    }

    fun inviteAgain(groupId: String):
            ActionLive<GroupTalk> {
        // Creates a new talk through groupTalkRepo.create. The returned channel member list, not
        // the local selection, decides who takes part in the call.
        return groupTalkRepo.create(groupId,
                getInvitedTalkMemberList()).onSuccess {
            val groupTalkMember = ArrayList<GroupTalkMember>()
            it.agoraChannelMemberList.forEach { member ->
                GroupTalkMember(member.account, member.agoraUid, getAvatarUrl(member.account),
                        member.isInitiator == 1,
                        false,
                        member.status).apply { groupTalkMember.add(this) }
            }
            GroupTalkManager.instance.startCall(groupId, it.agoraChannelId, groupTalkMember)
            GroupTalkMemberManager.instance.initMembers(groupTalkMember, User.get().account)
            // Stores the channel id for the group after the call has started and the members are
            // registered.
            GroupTalkPrefs.save(groupId, it.agoraChannelId)
            saveTalkRequestMessage(groupId)
            liveRequestTalk.postValue(it.agoraChannelId)
        }.onError {
            toast(it)
        }
    }

    fun sendTalk(groupId: String):
            ActionLive<GroupTalk> {
        // Adds members to a running talk. Returned members with status 1 are posted separately
        // through liveInviteMore.
        return groupTalkRepo.inviteAgain(groupId, getInvitedTalkMemberList()).onSuccess {
            val groupTalkMember = ArrayList<GroupTalkMember>()
            val inviteGroupTalkMember = ArrayList<ChannelMember>()
            it.agoraChannelMemberList.forEach { member ->
                GroupTalkMember(member.account,
                        member.agoraUid, getAvatarUrl(member.account),
                        member.isInitiator == 1, status = member.status).apply {
                    groupTalkMember.add(this)
                    if(member.status == 1)inviteGroupTalkMember.add(member)
                }
            }
            GroupTalkManager.instance.joinGroup(groupId, groupTalkMember)
            GroupTalkMemberManager.instance.onAudioVolumeIndication(groupTalkMember)
            liveInviteMore.postValue(inviteGroupTalkMember)
        }.onError {
            toast(it)
        }
    }

    private fun getInvitedTalkMemberList(): List<InvitedTalkMember> {
        val invitedTalkMemberList = ArrayList<InvitedTalkMember>()
        // Accounts in filterList are skipped. When there is no filter, the current user stays in
        // selectList and is sent as an invitee too.
        selectList.filter { !isFilterMember(it, filterList) }.forEach {
            InvitedTalkMember().also { item ->
                item.account = it.account
                invitedTalkMemberList.add(item)
            }
        }
        return invitedTalkMemberList
    }

    /**
     * Looks up the avatar in selectList only, so a returned member who was not selected here gets
     * an empty string.
     */
    private fun getAvatarUrl(account: String): String {
        selectList.forEach {
            if (it.account == account) return it.avatarUrl
        }
        return ""
    }

    private fun saveTalkRequestMessage(localGroupId: String) {
        // The message text is filled in with the current user's name and sent to the group.
        val message = Res.getString2(R.string.someone_initiate_a_call).format(User.get().name)
        GroupTalkManager.instance.sendMessage(message, localGroupId)
    }
}
