/*
 * Shows the user's chat groups as an expandable list without dividers and loads them through the
 * view model. All groups are expanded whenever the view model signals it. Tapping a group opens
 * its chat screen, pre-filled with any draft stored in the local chat list. The view model's
 * disposable is disposed and cleared when the view is torn down.
 */
package lxtx.im.design.ui.frag.contacts

import app.im.db.Db
import lxtx.im.design.ui.activity.chat.ChatActivityCreator
import lxtx.im.design.viewModel.groupChat.GroupListViewModel
import vector.design.ui.frag.GroupListFragment

class GroupFrag : GroupListFragment<GroupListViewModel>() {

    override fun setViews() {
        super.setViews()
        scrollableView.scrollable.dividerHeight = 0
        scrollableView.scrollable.divider = null
        viewModel.setData()
        // Every emission expands all groups, whatever its value.
        viewModel.expandGroup.observe {
            expandAllGroup()
        }
        viewModel.liveChildClick.observe { groupInfoBean ->
            // Look up the saved chat entry of this group to restore its draft
            val data = Db.query {
                findChatList(groupInfoBean.groupId
                        , false, "", 1)
            }
            // With no stored entry or no draft, the chat opens with an empty draft.
            val draft = data?.draft ?: ""
            ChatActivityCreator.create(groupInfoBean.name, groupInfoBean.groupId, true, 1)
                    .groupMember(groupInfoBean.memberCount.toString())
                    .yxGroupId(groupInfoBean.yxGroupId)
                    .draft(draft)
                    .get(requireContext())
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        viewModel.disposable?.dispose()
        viewModel.disposable = null
    }

    override val enableFloatingGroup: Boolean
        get() = true
}
