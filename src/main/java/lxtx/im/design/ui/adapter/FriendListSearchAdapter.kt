/*
 * Binds search results of Contacts into rows of the contacts layout. Each row loads the friend's
 * avatar through AvatarUtil and shows the contact's name.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.Contacts
import app.im.util.AvatarUtil
import vector.ext.ui.ViewUtils

class FriendListSearchAdapter : BaseAdapter<Contacts, FriendListVH>() {

    override fun refreshView(position: Int, holder: FriendListVH) {
        val contact: Contacts? = getItem(position)

        // The first item has no divider line above it
        if (position == 0) {
            ViewUtils.hide(holder.line())
        } else {
            ViewUtils.show(holder.line())
        }

        contact?.run {
            // The avatar url comes to the callback and is loaded with AvatarUtil's shaper.
            AvatarUtil.loadAvatar(this.friendAccount) {
                holder.avatar().placeholder(R.drawable.ic_default_user_head_portrait_new).shaper(AvatarUtil.avatarShaper).url(it).load()
            }

            holder.name().text = this.name
            // Any remark name other than the empty string replaces the plain name.
            if ("" != this.remarkName) {
                holder.name().setText(this.remarkName)
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_item_contacts_frag
    }
}
