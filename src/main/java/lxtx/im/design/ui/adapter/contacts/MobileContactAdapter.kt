/*
 * Shows address-book entries as a grouped list, with each MobileContactGroup as a header and each
 * MobileContactItem as a child row. It reuses FriendFragAdapter.Holder and the same two layouts,
 * so the title, divider, avatar and name views are found by the same ids. The name always comes
 * from the phone entry, and the avatar comes from the linked user.
 */
package lxtx.im.design.ui.adapter.contacts

import android.view.View
import android.widget.TextView
import app.im.util.AvatarUtil
import lxtx.im.app.R
import lxtx.im.design.viewModel.contacts.MobileContactGroup
import lxtx.im.design.viewModel.contacts.MobileContactItem
import vector.adapter.GroupListViewHolderEx
import vector.adapter.MultiGroupAdapterEx
import vector.ext.ui.ViewUtils
import vector.network.image.NImageView

/**
 * Phone contacts in two sections, users of the app and contacts to invite; a row shows the avatar
 * (users only) and the name kept in the address book.
 */
class MobileContactAdapter : MultiGroupAdapterEx<MobileContactGroup, MobileContactItem, FriendFragAdapter.Holder>() {

    override fun getGroupLayoutId(groupType: Int): Int = R.layout.layout_item_contacts_group

    override fun getChildLayoutId(childType: Int): Int = R.layout.layout_item_contacts_frag

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: FriendFragAdapter.Holder, groupType: Int) {
        // A null group sets null text on the title.
        holder.title?.text = getGroup(groupPosition)?.title
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: FriendFragAdapter.Holder, childType: Int) {
        // A null item leaves the recycled row unchanged.
        val item = getChild(groupPosition, childPosition) ?: return
        // The first child of each section hides its divider, and every later child shows it.
        if (childPosition == 0) ViewUtils.hide(holder.line) else ViewUtils.show(holder.line)
        holder.avatar?.placeholder(R.drawable.ic_default_user_head_portrait_new)
            ?.shaper(AvatarUtil.avatarShaper)
            ?.url(item.user?.userAvatarUrl)
            ?.load()
        // The address-book name is shown even when the entry has a linked user.
        holder.name?.text = item.phone.telePhoneName
        bindChildClick(groupPosition, childPosition, holder.itemView)
    }
}
