/*
 * Keeps a full copy of a group's members in members and shows either all of them or a filtered
 * subset. load replaces that copy and shows it in full. search always filters the full copy, so
 * one search never narrows an earlier one, and resetList restores the full list.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import app.live.ActionLive
import app.live.Live
import app.live.onError
import app.live.onSuccess
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.grouprepo.GroupRepo
import lxtx.im.design.ui.adapter.groupChat.MemberInfoAdapter
import lxtx.im.model.User
import lxtx.im.model.groupChat.MemberInfo

/**
 * All members of a group with a search over them (RemainMemberActivity): the search popup writes
 * [keyword], SearchTextListener filters the list by remark or nickname.
 */
class RemainMemberVM : BaseListViewModel<MemberInfo, MemberInfoAdapter>() {

    private val repo = GroupRepo()
    /**
     * The list loaded last; the shown rows are always all of it or a filter of it.
     */
    private val members = ArrayList<MemberInfo>()

    val keyword = Live<String>()
    val itemClick = Live<String>()

    /** Whether the server holds members not loaded yet; the group's members all come at once. */
    var hasMore = false
        private set

    fun load(groupId: String): ActionLive<List<MemberInfo>> =
        repo.allMemberInfo(groupId).onSuccess {
            members.clear()
            members.addAll(it)
            // A reload shows the full list, dropping any search in force.
            resetList()
        }.onError { toast(it) }

    /** Drops the shown search result. */
    fun clearSearchResult() {
        // Empties the shown rows only; members is kept, so resetList can bring them back.
        clear()
    }

    /** Shows every member again. */
    fun resetList() {
        setData(members)
    }

    /** Shows the members whose remark or nickname contains [text]; [local] searches the loaded ones. */
    fun search(text: String, @Suppress("UNUSED_PARAMETER") local: Boolean) {
        // Empty text shows everyone, and matching ignores case, so "an" finds "Anna" by nickname
        // or by remark.
        setData(if (text.isEmpty()) members else members.filter { it.remarkName.contains(text, true) || it.nickname.contains(text, true) })
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        // Tapping your own row does nothing; another member's row sends that account out on
        // itemClick.
        getItem(position)?.takeIf { it.account != User.get().account }?.let { itemClick.value = it.account }
    }
}
