/*
 * Base class for grouped pick lists. Headers show a group title, and each child row shows a pick
 * mark, an avatar and a name read through the hooks. refreshChildView calls the hooks for the
 * child on every bind, so pick state lives on the child itself and shows on the next refresh. No
 * click is bound here.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import app.im.util.AvatarUtil
import lxtx.im.app.R
import vector.adapter.GroupListViewHolderEx
import vector.adapter.MultiGroupAdapterEx
import vector.model.Group
import vector.network.image.NImageView

/**
 * People to pick, under their initial letter; a row shows the pick mark, the avatar and the name.
 * Subclasses say what each of those is for their row type.
 */
abstract class PickGroupAdapter<GROUP : Group<CHILD>, CHILD> : MultiGroupAdapterEx<GROUP, CHILD, PickGroupAdapter.Holder>() {

    /**
     * This hook sets the mark's selected state.
     */
    abstract fun isPicked(child: CHILD): Boolean

    /**
     * The value is passed to the image loader as it is, including null.
     */
    abstract fun avatarOf(child: CHILD): String?

    abstract fun nameOf(child: CHILD): String

    /** A fixed pick cannot be undone; its mark is drawn disabled. */
    open fun isFixed(child: CHILD): Boolean = false

    override fun getGroupLayoutId(groupType: Int): Int = R.layout.layout_item_contacts_group

    override fun getChildLayoutId(childType: Int): Int = R.layout.layout_item_group_chat_select_members

    override fun refreshGroupView(groupPosition: Int, isExpanded: Boolean, holder: Holder, groupType: Int) {
        // A null group sets null title text.
        holder.title?.text = getGroup(groupPosition)?.title
    }

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: Holder, childType: Int) {
        // A null child leaves the recycled row unchanged.
        val child = getChild(groupPosition, childPosition) ?: return
        // A fixed child that is picked shows a selected but disabled mark. A fixed child that is
        // not picked shows a disabled empty mark.
        holder.select?.isEnabled = !isFixed(child)
        holder.select?.isSelected = isPicked(child)
        holder.avatar?.placeholder(R.drawable.ic_default_user_head_portrait_new)
            ?.shaper(AvatarUtil.avatarShaper)
            ?.url(avatarOf(child))
            ?.load()
        holder.name?.text = nameOf(child)
    }

    /**
     * The title exists only in the group layout, and the other three views only in the child
     * layout. Each lookup is null in the other kind of row, so the ?. calls skip it.
     */
    class Holder(itemView: View) : GroupListViewHolderEx(itemView) {
        val title: TextView? by lazy { itemView.findViewById<TextView>(R.id.contacts_group_tv_title) }
        val select: ImageView? by lazy { itemView.findViewById<ImageView>(R.id.select_members_iv_select) }
        val avatar: NImageView? by lazy { itemView.findViewById<NImageView>(R.id.select_members_iv_avatar) }
        val name: TextView? by lazy { itemView.findViewById<TextView>(R.id.select_members_tv_name) }
    }
}
