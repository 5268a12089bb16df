/*
 * Binds member-picker rows with a name, an avatar and a selection icon whose enabled and selected
 * states mirror the item's flags.
 */
package lxtx.im.design.ui.adapter.groupChat

import lxtx.im.app.R
import app.im.util.AvatarUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.model.groupChat.MemberInfo

class SelectMembersAdapter : BaseAdapter<MemberInfo, SelectMembersAdapterVH>() {
    override fun getLayoutId(): Int = R.layout.layout_item_group_chat_select_members
    override fun refreshView(position: Int, holder: SelectMembersAdapterVH) {
        getItem(position)?.let {
            // The nickname is used only when remarkName is empty; for example, remark "" with
            // nickname "A" shows "A".
            holder.tvName.text = if (it.remarkName.isNotEmpty()) it.remarkName else it.nickname
            holder.ivAvatar
                .placeholder(R.drawable.ic_default_user_head_portrait_new)
                .transform(AvatarUtil.avatarShaper2)
                .load(it.avatarUrl)
                .into()
            holder.ivSelect.isEnabled = it.isEnabled
            // Enabled and selected are set independently, so a disabled item can still show as
            // selected.
            holder.ivSelect.isSelected = (it.selected)
        }
    }
}
