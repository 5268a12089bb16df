/*
 * Backs a screen for handing group ownership to another member. getData loads the members from the
 * repo, keeps the full list, and groups every member whose identity is not "1" under the first
 * pinyin letter of their remark name, sorted by that letter, before filling the adapter and asking
 * the view to expand. Child clicks keep a single selected member and publish it on childClick. On
 * success, transfer broadcasts on the bus, shows a toast, signals finish and updates the current
 * user's identity locally.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import app.net.ELive
import lib.chat.Bus
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseGroupListViewModel
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lxtx.im.app.R
import lxtx.im.design.repo.grouprepo.SelectNewGroupOwnerRepo
import lxtx.im.design.ui.adapter.groupChat.SelectNewOwnerAdapter
import lxtx.im.groupcall.GroupManager
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupMemberInfo
import lxtx.im.model.groupChat.MemberInfo
import app.im.util.AvatarUtil
import app.im.util.CharacterParser
import rx.bus.RxBus
import vector.model.MapList
import vector.util.Res
import java.util.ArrayList
import java.util.Collections

/**
 *转让群主
 */

class SelectGroupOwnerViewModel : BaseGroupListViewModel<GroupMemberInfo, MemberInfo, SelectNewOwnerAdapter>(){

    private val repo = SelectNewGroupOwnerRepo()
    /**
     * Assigned only in grouping, so calling reload before a non-empty load throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var groupMap: MapList<Char, GroupMemberInfo>
    val expandGroup = Live<Boolean>()
    val unExistMember = Live<List<String>>()
    val childClick = Live<MemberInfo>()
    val liveFinish = Live<Boolean>() //完成

    /**
     * Holds the unfiltered list, including identity "1" members, so the selection reset in
     * onChildClick covers every member.
     */
    private var groupMemberList : List<MemberInfo> = ArrayList()



    override fun onChildClick(v: View?, groupPosition: Int, childPosition: Int): Boolean {

        val memberInfo = getGroupChild(groupPosition, childPosition)
        memberInfo?.let {
            childClick.value = memberInfo
            // Clearing every flag first means the toggle below always turns the clicked member on,
            // leaving it as the only selected one.
            for (item in groupMemberList) {
                if (item.selected) {
                    item.selected = false
                }
            }
            getGroupChild(groupPosition, childPosition)?.apply {
                selected = !selected
            }
        }
                    invalidate()

        return true
    }

    /**
     * 获取群成员列表
     *
     * @param groupId
     * @return
     */
    fun getData(groupId: String): ELive<List<MemberInfo>> {
        val live = repo.data(groupId)
        live.onSuccess {
            // An empty result leaves the previous list and adapter contents untouched.
            if (!it.isEmpty()) {
                groupMemberList = it
                grouping(it, groupId)
            }
        }.onError {
            toast(it)
        }
        return live
    }

    /**
     * 分组
     *
     */
    private fun grouping(items: List<MemberInfo>, groupId : String) {
        groupMap = MapList()
        for (item in items) {
            // Members with identity "1" are not offered as choices.
            if(item.identity == "1"){
                continue
            }
            val keyChar = CharacterParser.getFirstPinYinChar(item.remarkName)
            var newGroup = groupMap[keyChar]
            if (newGroup == null) {
                newGroup = GroupMemberInfo()
                newGroup.title = keyChar.toString()
                groupMap[keyChar] = newGroup
            }
            newGroup.addChild(item)
            
        }
        // Compares the first characters of the titles, e.g. 'A' - 'C' = -2 puts the A group before
        // C.
        Collections.sort(groupMap) { lhs, rhs -> lhs.title[0] - rhs.title[0] }
        addAll2(groupMap)
        invalidate()
        expandGroup.value = true
        // unExistMember receives whatever list the avatar download reports.
        AvatarUtil.downloadAvatar(items, groupId).observe {
            unExistMember.value = it
        }
    }

    /**
     * 清空适配器数据源
     *
     *
     */
    fun removeAdapter(){
        adapter.removeAll()
    }

    /**
     * 重新加载分组数据
     */
    fun reload(){
        addAll2(groupMap)
        invalidate()
        expandGroup.value = true
    }



    /***
     * 转让群主
     *@param account  群成员
     * @param groupId  群组
     */
     fun transfer(account: String, groupId : String):ELive<Code> {
        val live = repo.transfer(account, groupId)
        live.onSuccess {
            Bus.bus.send(11)
            liveToast().value = Res.getString2(R.string.group_transfer)
            liveFinish.value = true
            // Records the current user's identity as "0" for this group in GroupManager.
            GroupManager.instance.changeGroupMemberIdentity(User.get().account, groupId, "0", true, 1)
        }.onError {
            toast(it)
        }
        return live
    }
}
