/*
 * Binds ComplaintList items into the chat list row layout through ChatListFragVH, so complaints
 * look like conversations. Each refresh fills the avatar, the name, an order label with the order
 * id, the time and the unread badge. It also hides two chat-row icons and binds the click to the
 * holder's layout view rather than the item view.
 */
package lxtx.im.design.ui.adapter.exchange

import app.im.util.AvatarUtil
import app.im.util.DateUtil
import lib.chat.ext.plusSpace
import lxtx.im.app.R
import lxtx.im.design.ui.adapter.ChatListFragVH
import lxtx.im.model.exchange.ComplaintList
import vector.adapter.MultiAdapterEx
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * Rows of the complaint list, drawn like chat list rows: avatar, name, the order the complaint is
 * about, time and unread count. A click opens the complaint chat.
 */
class ComplaintListAdapter : MultiAdapterEx<ComplaintList, ChatListFragVH>() {

    override fun getLayoutId(itemType: Int): Int = R.layout.layout_item_chat_list

    override fun refreshView(position: Int, holder: ChatListFragVH, itemType: Int) {
        // A null item leaves the row as it was.
        val item = getItem(position) ?: return
        holder.ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait_new)
            .shaper(AvatarUtil.avatarShaper)
            .url(item.headerUrl)
            .load()
        holder.tvName.text = item.name
        holder.tvContent.text = plusSpace(Res.getString(R.string.service_detail_notify_id), item.orderId)
        // A time of zero or less shows nothing. For example, 0 gives an empty string rather than a
        // formatted time.
        holder.tvTime.text = if (item.time > 0) DateUtil.formatTime(item.time) else ""
        if (item.unreadNum > 0) {
            // The badge caps at 99, so 100 unread shows "99+" and 7 shows "7".
            holder.tvUnread.text = if (item.unreadNum > 99) "99+" else item.unreadNum.toString()
            ViewUtils.show(holder.tvUnread)
        } else {
            ViewUtils.hide(holder.tvUnread)
        }
        // These two icons are hidden on every bind, so the chat-row layout never shows them for a
        // complaint.
        ViewUtils.hide(holder.ivMute)
        ViewUtils.hide(holder.ivStatus)
        bindItemClick(position, holder.layout)
    }
}
