package lxtx.im.design.ui.adapter

import app.im.util.AvatarUtil
import app.im.util.DateUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.ChatList
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * Rows of the conversation list: avatar, name, last message or draft, time, unread count, mute
 * mark and the delivery state of the last message sent.
 */
class ChatListFragAdapter : BaseAdapter<ChatList, ChatListFragVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_chat_list

    override fun refreshView(position: Int, holder: ChatListFragVH) {
        val item = getItem(position) ?: return

        // Pinned conversations keep a tinted background.
        holder.layout.setBackgroundColor(Res.getColor(if (item.top) R.color.color_eff0f1 else R.color.white))

        holder.ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait_new)
            .shaper(AvatarUtil.avatarShaper)
            .url(item.headerUrl)
            .load()
        holder.tvName.text = item.name ?: ""

        // An unsent draft is shown in place of the last message.
        val draft = item.draft
        holder.tvContent.text = if (draft.isNullOrEmpty()) item.content ?: ""
        else Res.getString2(R.string.chat_list_draft, draft)

        holder.tvTime.text = item.time?.let { DateUtil.formatTime(it) } ?: ""

        if (item.unreadNum > 0) {
            holder.tvUnread.text = if (item.unreadNum > MAX_UNREAD) "$MAX_UNREAD+" else item.unreadNum.toString()
            ViewUtils.show(holder.tvUnread)
        } else {
            ViewUtils.hide(holder.tvUnread)
        }

        if (item.bother || item.mute) ViewUtils.show(holder.ivMute) else ViewUtils.hide(holder.ivMute)

        // Chat list status of the last message: 1 failed, 2 sending, 4 read; 0 shows nothing. The
        // level picks the matching picture of the row's level-list drawable.
        if (item.status == 0 || !draft.isNullOrEmpty()) {
            ViewUtils.hide(holder.ivStatus)
        } else {
            holder.ivStatus.setImageLevel(item.status)
            ViewUtils.show(holder.ivStatus)
        }
    }

    /**
     * Sets status on every conversation whose last message is one of mids and redraws those rows.
     */
    fun notifyMessageStatusBatch(mids: List<String>, status: Int) {
        val list = getDataList() ?: return
        for (position in list.indices) {
            val item = list[position]
            if (item.mid.isNotEmpty() && mids.contains(item.mid)) {
                item.status = status
                invalidate(position)
            }
        }
    }

    companion object {
        private const val MAX_UNREAD = 99
    }
}
