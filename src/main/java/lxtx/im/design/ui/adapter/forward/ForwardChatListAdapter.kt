/*
 * Lists recent ChatList entries as forward targets in the contact row layout. Each row sets its
 * divider by position, picks a placeholder by chat type, loads the chat's header image and name,
 * and binds the row click with the item's position.
 */
package lxtx.im.design.ui.adapter.forward

import android.view.View
import android.widget.TextView
import app.im.util.AvatarUtil
import lxtx.im.app.R
import lxtx.im.model.ChatList
import vector.adapter.ListViewHolderEx
import vector.adapter.MultiAdapterEx
import vector.ext.ui.ViewUtils
import vector.network.image.NImageView

/**
 * The recent chats to forward to: the chat's avatar and name in a contact row.
 */
class ForwardChatListAdapter : MultiAdapterEx<ChatList, ForwardChatListAdapter.Holder>() {

    override fun getLayoutId(itemType: Int): Int = R.layout.layout_item_contacts_frag

    override fun refreshView(position: Int, holder: Holder, itemType: Int) {
        // A null chat leaves the recycled row unchanged.
        val chat = getItem(position) ?: return
        // Only the very first row of the flat list hides the divider.
        if (position == 0) ViewUtils.hide(holder.line) else ViewUtils.show(holder.line)
        // chatType 1 takes the group placeholder. Any other value takes the user placeholder.
        holder.avatar?.placeholder(if (chat.chatType == 1) R.drawable.ic_default_group_head_portrait
                else R.drawable.ic_default_user_head_portrait_new)
            ?.shaper(AvatarUtil.avatarShaper)
            ?.url(chat.headerUrl)
            ?.load()
        holder.name?.text = chat.name
        bindItemClick(position, holder.itemView)
    }

    /**
     * This holder has no title lookup because the list has no headers.
     */
    class Holder(itemView: View) : ListViewHolderEx(itemView) {
        val line: View? by lazy { itemView.findViewById<View>(R.id.contacts_frag_line) }
        val avatar: NImageView? by lazy { itemView.findViewById<NImageView>(R.id.contacts_frag_iv_avatar) }
        val name: TextView? by lazy { itemView.findViewById<TextView>(R.id.contacts_frag_tv_name) }
    }
}
