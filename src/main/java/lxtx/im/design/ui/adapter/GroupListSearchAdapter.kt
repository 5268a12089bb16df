/*
 * Binds each GroupInfoModel search hit into a FriendListVH, the same holder and contacts row
 * layout that ContactListSearchAdapter uses, and loads the group icon with the default head as
 * placeholder.
 */
package lxtx.im.design.ui.adapter

import app.im.util.AvatarUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.groupChat.GroupInfoModel
import vector.ext.ui.ViewUtils

/**
 * Groups found by the group search: icon and name, in the contacts row.
 */
class GroupListSearchAdapter : BaseAdapter<GroupInfoModel, FriendListVH>() {

    override fun refreshView(position: Int, holder: FriendListVH) {
        // A missing item leaves the recycled row showing whatever it held before.
        val group = getItem(position) ?: return
        // The first row has no line above it.
        if (position == 0) ViewUtils.hide(holder.line()) else ViewUtils.show(holder.line())
        holder.avatar().placeholder(R.drawable.ic_default_user_head_portrait_new)
            .shaper(AvatarUtil.avatarShaper)
            .url(group.groupIconPath)
            .load()
        holder.name().text = group.name
    }

    override fun getLayoutId(): Int = R.layout.layout_item_contacts_frag
}
