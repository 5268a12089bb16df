/*
 * Renders group information sections, each with a title and, when it has a member list, a
 * five-column grid of member cells. Each bind creates a new MemberInfoAdapter for the grid and
 * turns taps on its cells into Bus events for listeners elsewhere to handle.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.support.v7.widget.GridLayoutManager
import lib.chat.Bus
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoList
import lxtx.im.model.groupChat.InfoType
import lxtx.im.model.groupChat.MemberInfo
import lxtx.im.model.groupChat.Type
import vector.analytics.ActivityLogger

class GroupInfoAdapter : BaseAdapter<GroupInfoList, GroupInfoListVH>() {

    /**
     * Column count of the nested member grid.
     */
    private val spanCount = 5

    override fun refreshView(position: Int, holder: GroupInfoListVH) {
        getItem(position)?.let { info ->
            with(holder) {
                titleView.text = info.title
                // Cleared on each bind so a recycled holder never keeps an older section's
                // subtitle.
                subtitleView.text = ""
                info.list?.let {
                    // The layout manager is created once per holder and kept across rebinds, while
                    // the adapter below is replaced on every bind.
                    if (recyclerView.layoutManager == null) {
                        recyclerView.layoutManager = GridLayoutManager(context, spanCount)
                    }

                    val memberAdapter = MemberInfoAdapter()
                    recyclerView.adapter = memberAdapter

                    // These flags are written onto the section's own MemberInfo objects before the
                    // list reaches the member adapter, so the change stays in the GroupInfoList
                    // data.
                    it.forEach {
                        it.isShowHeadName = false
                        it.isSetHostFlag = true
                    }

                    (recyclerView.adapter as? MemberInfoAdapter)?.setData(it)
                    memberAdapter.setItemClickListener { pos, v ->
                        ((memberAdapter.getItem(pos)) as? MemberInfo)?.let {
                            when (it.type) {
                                InfoType.NORMAL -> {
                                    // Tapping the current user's own cell sends nothing; tapping
                                    // any other member sends that member's account with the event.
                                    if (it.account != User.get().account) {
                                        Bus.getBus().send(146, it.account)
                                    }
                                }
                                InfoType.ADD -> {
                                    when (it.valueType) {
                                        Type.MANAGER_TYPE -> {
                                            Bus.getBus().send(143)
                                        }

                                        Type.MEMBER_TYPE -> {
                                            ActivityLogger.log("Group chat_group information_increase group members")
                                            Bus.getBus().send(145)
                                        }
                                        else -> {}
                                    }
                                }

                                InfoType.DELETE -> {
                                    ActivityLogger.log("Group chat_group information_delete group members")
                                    Bus.getBus().send(144)
                                }
                                else -> {}
                            }
                        }
                    }
                }
            }
        }
        // Runs even when the item is null or has no list, so the subtitle click is bound for every
        // position.
        bindItemClick(position, holder.subtitleView)
    }

    override fun getLayoutId(): Int = R.layout.layout_item_group_info


}
