/*
 * Binds each ContactListSearchItem into a FriendListVH built from the contacts row layout, so
 * search hits look the same as rows of the friend list.
 */
package lxtx.im.design.ui.adapter

import app.im.util.AvatarUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.design.viewModel.ContactListSearchItem
import vector.ext.ui.ViewUtils

/**
 * Phone contacts found by the contacts search: the avatar of a user of the app, and the name kept
 * in the address book.
 */
class ContactListSearchAdapter : BaseAdapter<ContactListSearchItem, FriendListVH>() {

    override fun refreshView(position: Int, holder: FriendListVH) {
        // A missing item returns at once and leaves the recycled row showing what it held before.
        val item = getItem(position) ?: return
        // Set both ways on every refresh, because a recycled holder may still carry the other
        // state.
        if (position == 0) ViewUtils.hide(holder.line()) else ViewUtils.show(holder.line())
        holder.avatar().placeholder(R.drawable.ic_default_user_head_portrait_new)
            .shaper(AvatarUtil.avatarShaper)
            .url(item.avatarUrl)
            .load()
        // A contact stored with an empty name falls back to its telephone, so the row is never
        // left blank while a number exists.
        holder.name().text = if (item.name.isEmpty()) item.telephone else item.name
    }

    override fun getLayoutId(): Int = R.layout.layout_item_contacts_frag
}
