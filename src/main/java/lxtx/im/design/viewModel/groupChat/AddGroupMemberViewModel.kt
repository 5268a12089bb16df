/*
 * Loads a group's members and sorts them into headed sections keyed by the first pinyin character
 * of each name, then hands those sections to the inherited expandable-list adapter. getAddMember
 * must succeed before reload or searchKeyword runs, because both read the lateinit firstCharMap.
 * Child clicks flip a member's selected flag and keep list, published through selectorTotal, in
 * step with that flag. addNewMember submits the chosen accounts and, on success, stores and
 * broadcasts the enlarged member count.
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
import app.build.Logger
import app.im.db.Db
import lxtx.im.design.repo.grouprepo.AddMemberRepo
import lxtx.im.design.ui.adapter.groupChat.AddMemberAdapter
import lxtx.im.model.User
import lxtx.im.model.groupChat.AddMemberCreateGroup
import lxtx.im.model.groupChat.AddMemberGroup
import app.im.util.CharacterParser
import vector.model.MapList
import java.util.Collections

class AddGroupMemberViewModel : BaseGroupListViewModel<AddMemberCreateGroup, AddMemberGroup, AddMemberAdapter>() {

    /**
     * Assigned only in getAddMember's success callback, and because it is lateinit, reading it
     * before then throws.
     */
    lateinit var firstCharMap: MapList<Char, AddMemberCreateGroup>

    private val repo = AddMemberRepo()

    /**
     * Holds the selected members in click order: a member is added when it goes from unselected to
     * selected and removed when it is deselected.
     */
    val list: MutableList<AddMemberGroup> = ArrayList()

    val selectorTotal = Live<List<AddMemberGroup>>()

    val liveFinish = Live<Boolean>()

    val expandGroup = Live<Boolean>()

    val liveInputContent = Live<String>()

    // Groups the loaded members under the first letter of their name
    fun getAddMember(groupId: String) = repo.sendAddMember(groupId).onSuccess {
        firstCharMap = MapList()
        val length = it.size
        var firstChar: Char
        var group : AddMemberCreateGroup?
        for (i in 0 until length) {
            firstChar = CharacterParser.getFirstPinYinChar(it[i].name)
            group = firstCharMap.get(firstChar)
            if (group == null) {
                group = AddMemberCreateGroup()
                group.title = firstChar.toString()
                firstCharMap.put(firstChar, group)
            }
            group.addChild(it[i])
        }
        // Sections are ordered by the character code of their one-letter title, so 'A' (65) comes
        // before 'B' (66).
        Collections.sort(firstCharMap) { lhs, rhs -> lhs.title[0] - rhs.title[0] }
        addAll2(firstCharMap)
        invalidate()
        liveFinish.setValue(true)
    }.onError {
        toast(it)
    }


    fun reload() {
        addAll2(firstCharMap);
        invalidate()
        liveFinish.setValue(true)
    }

    fun removeAdapter() = adapter.removeAll()

    override fun onChildClick(v: View?, groupPosition: Int, childPosition: Int): Boolean {
        val child = getGroupChild(groupPosition, childPosition)
        Logger.d("mapClientProxy==>", child?.name);
        if (child != null) {
            // The list is updated from the flag's value before the flag is flipped below, so an
            // unselected member is added and then marked selected.
            if (!child.selected) {
                list.add(child)
                selectorTotal.setValue(list)
            } else {
                list.remove(child)
                selectorTotal.setValue(list)
            }
            // Toggle the selection state of the clicked member
            val group = getGroupChild(groupPosition, childPosition)
            group?.selected = !group?.selected!!
        }
        invalidate()
        return true
    }

    fun addNewMember(groupId: String, memberAccount: ArrayList<String>): ELive<Code> {
        // The count is read before the request is sent, so the saved total is the old count plus
        // the accounts sent; for example, 5 + 3 = 8, which is also sent on the bus as the string
        // "8".
        val memberCount = Db.query {
            countChildren(User.get().account, groupId)
        }
        return repo.addMember(groupId, memberAccount).onSuccess {
            toaster().show(lxtx.im.app.R.string.add_group_member_tips)
            Db.execute {
                val i = memberCount + memberAccount.size
                saveMemberCount(User.get().account, groupId, i)
                Bus.bus.send(12, i.toString())
            }
        }.onError {
            toast(it)
        }
    }

    fun appendNames(it: List<AddMemberGroup>): StringBuffer {
        val stringBuffer = StringBuffer()
        for (group in it) {
            if (group.remarkName.isEmpty()) stringBuffer.append(group.name)
            else stringBuffer.append(group.remarkName)
            stringBuffer.append(",")
        }
        // Removes the trailing comma, so two members give "Ann,Bob". An empty input list leaves
        // the buffer empty.
        if (stringBuffer.isNotEmpty()) stringBuffer.setLength(stringBuffer.length - 1)
        return stringBuffer
    }

    fun searchKeyword(key:String) {
        val childList = getChildList(key)
        // When nothing matches, the adapter is emptied instead of keeping the previous sections on
        // screen.
        if (childList.isNotEmpty()) {
            dealChildList(childList)
        } else {
            removeAdapter()
            invalidate()
        }
    }

    /**
     * Uses the same grouping as getAddMember but builds a fresh MapList, so firstCharMap still
     * holds the full set that reload restores.
     */
    private fun dealChildList(list:List<AddMemberGroup>) {
        var firstChar: Char
        var mapList = MapList<Char,AddMemberCreateGroup>()
        for (i in 0 until list.size) {
            firstChar = CharacterParser.getFirstPinYinChar(list[i].name)
            var group = mapList.get(firstChar)
            if(group == null) {
                group = AddMemberCreateGroup()
                group.title = firstChar.toString()
                mapList.put(firstChar, group)
            }
            group.addChild(list[i])
        }
        Collections.sort(mapList) { lhs, rhs -> lhs.title[0] - rhs.title[0] }
        removeAdapter()
        addAll2(mapList);
        liveFinish.postValue(true)
        invalidate()
    }


    private fun getChildList(s:String):List<AddMemberGroup> {
        val mapList = firstCharMap
        val childList: MutableList<AddMemberGroup> = ArrayList()
        if (!mapList.isEmpty()) {
            for (group in mapList) {
                val children = group.children
                for (child in children) {
                    // This is a case-sensitive substring match on name only, not on remarkName,
                    // and an empty key matches every member.
                    if (child.name.contains(s,false)) {
                        childList.add(child)
                    }
                }
            }
        }
        return childList
    }
}
