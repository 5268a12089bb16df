/*
 * Builds a friend list grouped by first pinyin letter for choosing group-chat members, and tracks
 * the selection. friendList fills firstCharMap, marks the friend whose account equals accountID as
 * selected, sorts the groups and adds them to the list. reload reuses that map, so it must come
 * after friendList. Clicking a child toggles its selected flag and its place in selectedList, and
 * each change is posted to memberList, whose observer keeps iSelect true only while the list is
 * non-empty.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import java.util.ArrayList
import java.util.Collections
import app.live.Live
import app.live.onSuccess
import lxtx.im.design.repo.grouprepo.CreateGroupListRepo
import lxtx.im.design.ui.adapter.groupChat.CreateGroupChatAdapter
import lxtx.im.model.groupChat.CreateGroup
import lxtx.im.model.groupChat.CreateGroupList
import app.im.util.CharacterParser
import vector.design.viewModel.GroupListViewModelEx
import vector.model.MapList

class CreateGroupViewModel : GroupListViewModelEx<CreateGroup, CreateGroupList, CreateGroupChatAdapter>() {

    /**
     * Assigned only inside friendList, so reading it earlier (for example through reload) throws
     * because it is lateinit.
     */
    lateinit var firstCharMap: MapList<Char, CreateGroup>

    private val repo = CreateGroupListRepo()

    private val selectedList: MutableList<CreateGroupList> = ArrayList()

    val memberList = Live<List<CreateGroupList>>()  //已选中的成员列表

    val selectorTotal = Live<Int>()

    val expandGroup = Live<Boolean>()

    val iSelect = Live<Boolean>()

    var accountID = ""

    override fun init() {
        super.init()
        memberList.observe {
            iSelect.value = !it.isNullOrEmpty()
        }
    }

    /**
     * 获取好友列表
     */
    fun friendList() = repo.getFriendList().onSuccess {
        // An empty or null result leaves selectorTotal at its previous value rather than setting
        // it to zero.
        if (!it.isNullOrEmpty()) {
            selectorTotal.value = it.size
        }

        firstCharMap = MapList()
        //获取所有好友首字母(按首字母生成GroupList的映射)
        for (i in 0 until it.size) {
            // A non-empty remark name takes priority, otherwise the friend's own name decides the
            // letter group.
            val name = it[i].remarkName.run { if (isNotEmpty()) this else it[i].name }
            val c = CharacterParser.getFirstPinYinChar(name)
            var charGroup = firstCharMap[c]

            if (charGroup == null) {
                charGroup = CreateGroup()
                charGroup.title = "$c"
                firstCharMap[c] = charGroup
            }
            // The list is cleared before the add, so this preset friend replaces whatever was
            // selected before.
            if (accountID == it[i].friendAccount) {
                it[i].selected = true
                it[i].cancel = false
                selectedList.clear()
                //默认追加到选中列表
                selectedList.add(it[i])
                memberList.value = selectedList
            }
            charGroup.addChild(it[i])
        }

        Collections.sort(firstCharMap, CreateGroupTitleComparator)

        //加到列表
        addAll2(firstCharMap)
        invalidate()
        expandGroup.value = true
    }


    /**
     * 刷新界面
     */
    fun reload() {
        //加到列表
        addAll2(firstCharMap)
        invalidate()
        expandGroup.value = true
    }

    fun removeAdapter() {
        adapter.removeAll()
    }

    override fun onAdapterChildClick(groupPosition: Int, childPosition: Int, v: View) {
        getGroupChild(groupPosition, childPosition)?.run {
            if (selected) {
                selectedList.remove(this)
            } else {
                selectedList.add(this)
            }
            memberList.value = selectedList

            // The flag flips only after the list update, so the branch above tested the old state:
            // a selected child is removed, then becomes unselected.
            selected = !selected
            invalidate()
        }
    }

}
