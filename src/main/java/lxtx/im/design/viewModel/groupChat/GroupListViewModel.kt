/*
 * Builds an expandable, letter-indexed list of groups from a database stream. setData subscribes
 * to the repository, and each emission is handled on the main thread by addContactData. That
 * method clears the adapter, buckets valid groups by the first pinyin character of their name,
 * sorts the buckets by that character, hands them to the adapter and then signals the view to
 * expand. Child clicks are forwarded through liveChildClick.
 */
package lxtx.im.design.viewModel.groupChat

import android.view.View
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import app.live.Live
import lxtx.im.design.repo.GroupListRepo
import lxtx.im.design.ui.adapter.GroupListAdapter
import lxtx.im.model.groupChat.GroupInfo
import lxtx.im.model.groupChat.GroupInfoModel
import app.im.util.CharacterParser
import vector.model.MapList
import vector.design.viewModel.GroupListViewModelEx
import vector.ext.isEmptyText
import java.util.Collections
import java.util.Comparator

class GroupListViewModel : GroupListViewModelEx<GroupInfo, GroupInfoModel, GroupListAdapter>() {
    private val repo = GroupListRepo()
    var disposable: Disposable? = null
    val expandGroup = Live<Boolean>()
    var liveChildClick = Live<GroupInfoModel>()
    fun setData() {
        disposable = repo.getGroupListDB().observeOn(AndroidSchedulers.mainThread()).subscribe {
            addContactData(it)
        }
    }

    private fun addContactData(list: List<GroupInfoModel>) {
        adapter.clear()
        invalidate()
        val groupMap = MapList<Char, GroupInfo>()
        for (i in list.indices) {
            // Groups missing either id are skipped, so they never appear in any bucket.
            if (list[i].groupId.isEmptyText() || list[i].yxGroupId.isNullOrEmpty()) continue
            // A name whose first pinyin letter is 'Z' lands in the 'Z' bucket, which is created
            // with title "Z" the first time that letter is seen.
            val firstChar = CharacterParser.getFirstPinYinChar(list[i].name)
            var info = groupMap.get(firstChar)
            if (info == null) {
                info = GroupInfo()
                info.title = firstChar.toString()
                groupMap.put(firstChar, info)
            }
            info?.addChild(list[i])
        }

        @Suppress("UNCHECKED_CAST")
        val listGroup = groupMap as MutableList<GroupInfo>
        // Bucket titles are single characters from firstChar.toString(), so sorting compares
        // exactly those characters.
        Collections.sort(listGroup, TitleComparator())
        // Re-insert the "#" group after sorting
        var info = groupMap['#']
        if (info != null) {
            groupMap.remove('#')
            groupMap.put('#', info)
        }
        addAll2(listGroup)
        // Set only after the adapter holds the new buckets, so observers that expand groups see
        // the full list.
        expandGroup.value = true
    }

    override fun onChildClick(view: View?, groupPosition: Int, childPosition: Int): Boolean {
        val info = getGroupChild(groupPosition, childPosition)
        if (info != null) {
            liveChildClick.value = info
        }
        // Returns true even when no child is found, so the click is always reported as consumed.
        return true
    }

    private class TitleComparator : Comparator<GroupInfo> {
        override fun compare(lhs: GroupInfo, rhs: GroupInfo): Int {
            // Char subtraction gives the code-point gap, e.g. 'A' - 'C' = -2, so "A" sorts before
            // "C".
            return lhs.title[0] - rhs.title[0]
        }
    }
}
