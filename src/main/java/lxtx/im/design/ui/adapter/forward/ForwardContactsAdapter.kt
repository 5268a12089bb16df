/*
 * Builds the forward target picker's contact list, with a ContactsGroup header per initial letter
 * and a Contacts row under it. Its own Holder looks up both the header title and the child views,
 * and each refresh touches only the views of its kind. A child row binds its click with both
 * positions, so a tap can be traced back to the exact contact.
 */
package lxtx.im.design.ui.adapter.forward

import android.view.View
import android.widget.TextView
import app.im.util.AvatarUtil
import lxtx.im.app.R
import lxtx.im.model.Contacts
import lxtx.im.model.ContactsGroup
import vector.adapter.GroupListViewHolderEx
import vector.adapter.MultiGroupAdapterEx
import vector.ext.ui.ViewUtils
import vector.network.image.NImageView

/**
 * Friends to forward to, under their initial letter; a row shows the avatar and the remark name,
 * or the name when there is no remark.
 */
class ForwardContactsAdapter : MultiGroupAdapterEx<ContactsGroup, Contacts, ForwardContactsAdapter.Holder>() {

    override fun getGroupLayoutId(groupType: Int): Int = R.layout.layout_item_contacts_group

    override fun getChildLayoutId(childType: Int): Int = R.layout.layout_item_contacts_frag

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: Holder, groupType: Int) {
        // A null group leaves null title text.
        holder.title?.text = getGroup(groupPosition)?.title
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: Holder, childType: Int) {
        // A null contact returns early, keeping the recycled row's old content.
        val contact = getChild(groupPosition, childPosition) ?: return
        // The first child under each letter hides the divider above it, and every later child
        // shows it.
        if (childPosition == 0) ViewUtils.hide(holder.line) else ViewUtils.show(holder.line)
        holder.avatar?.placeholder(R.drawable.ic_default_user_head_portrait_new)
            ?.shaper(AvatarUtil.avatarShaper)
            ?.url(contact.userAvatarUrl)
            ?.load()
        // Only an empty remark falls back to the name. For example, a remark of spaces is still
        // shown.
        holder.name?.text = if (contact.remarkName.isEmpty()) contact.name else contact.remarkName
        bindChildClick(groupPosition, childPosition, holder.itemView)
    }

    /**
     * One holder serves both kinds of row. Views from the other layout are not found and become
     * null, and the ?. calls then skip them.
     */
    class Holder(itemView: View) : GroupListViewHolderEx(itemView) {
        val title: TextView? by lazy { itemView.findViewById<TextView>(R.id.contacts_group_tv_title) }
        val line: View? by lazy { itemView.findViewById<View>(R.id.contacts_frag_line) }
        val avatar: NImageView? by lazy { itemView.findViewById<NImageView>(R.id.contacts_frag_iv_avatar) }
        val name: TextView? by lazy { itemView.findViewById<TextView>(R.id.contacts_frag_tv_name) }
    }
}
