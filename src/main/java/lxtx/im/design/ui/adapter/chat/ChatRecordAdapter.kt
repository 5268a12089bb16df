/*
 * Fills one row per MergeForwardItem of a forwarded record. Each row reads the sender's avatar,
 * the sender's name, the content and the timestamp from its item. No click is bound, so the rows
 * only display the record.
 */
package lxtx.im.design.ui.adapter.chat

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import lxtx.im.model.message.MergeForwardItem
import vector.adapter.ListViewHolderEx
import vector.adapter.MultiAdapterEx
import vector.network.image.CircleShaper
import vector.network.image.NImageView
import vector.util.DateUtil

/**
 * The messages of a forwarded chat record: sender, message and the time it was sent.
 */
class ChatRecordAdapter : MultiAdapterEx<MergeForwardItem, ChatRecordAdapter.Holder>() {

    override fun getLayoutId(itemType: Int): Int = R.layout.layout_item_chat_record

    override fun refreshView(position: Int, holder: Holder, itemType: Int) {
        // A null item returns early, so the recycled row keeps whatever it showed before.
        val item = getItem(position) ?: return
        // The placeholder and the circular shaper are set before the image source. Unlike the
        // other adapters, the chain ends in thumbnail(...).init() rather than url(...).load().
        holder.avatar?.placeholder(R.drawable.ic_default_user_head_portrait)?.shaper(CircleShaper())
            ?.thumbnail(item.senderAvatar)?.init()
        holder.name?.text = item.senderName
        holder.content?.text = item.content
        // The pattern gives a four-digit year, month, day and 24-hour time to the minute, with no
        // seconds.
        holder.time?.text = DateUtil.formatTime(item.timestamp, "yyyy-MM-dd HH:mm")
    }

    /**
     * Each view is found by id on first read and then cached. A missing id yields null, and the ?.
     * calls in refreshView then skip that field.
     */
    class Holder(itemView: View) : ListViewHolderEx(itemView) {
        val avatar: NImageView? by lazy { itemView.findViewById<NImageView>(R.id.item_chat_record_iv_avatar) }
        val name: TextView? by lazy { itemView.findViewById<TextView>(R.id.item_chat_record_tv_name) }
        val content: TextView? by lazy { itemView.findViewById<TextView>(R.id.item_chat_record_tv_content) }
        val time: TextView? by lazy { itemView.findViewById<TextView>(R.id.item_chat_record_tv_time) }
    }
}
