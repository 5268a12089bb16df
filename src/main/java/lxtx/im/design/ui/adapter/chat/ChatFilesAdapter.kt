/*
 * Binds FileMessage items into one row layout for every item type. Holder looks up each view
 * lazily and as nullable, so a view missing from the layout is skipped rather than fatal.
 */
package lxtx.im.design.ui.adapter.chat

import android.view.View
import android.widget.TextView
import vector.util.DateUtil
import lxtx.im.app.R
import lxtx.im.model.message.FileMessage
import vector.adapter.ListViewHolderEx
import vector.adapter.MultiAdapterEx

/**
 * Files sent in a chat: name, size and the time it was sent.
 */
class ChatFilesAdapter : MultiAdapterEx<FileMessage, ChatFilesAdapter.Holder>() {

    override fun getLayoutId(itemType: Int): Int = R.layout.layout_item_chat_file

    override fun refreshView(position: Int, holder: Holder, itemType: Int) {
        // A missing item returns before bindItemClick, so that row gets no click binding on this
        // refresh.
        val file = getItem(position) ?: return
        holder.name?.text = file.fileName
        // fileSize is shown exactly as stored, with no unit conversion here.
        holder.size?.text = file.fileSize
        // timestamp formatted down to the minute on a 24-hour clock.
        holder.time?.text = DateUtil.formatTime(file.timestamp, "yyyy-MM-dd HH:mm")
        bindItemClick(position, holder.itemView)
    }

    class Holder(itemView: View) : ListViewHolderEx(itemView) {
        val name: TextView? by lazy { itemView.findViewById<TextView>(R.id.item_chat_file_tv_name) }
        val size: TextView? by lazy { itemView.findViewById<TextView>(R.id.item_chat_file_tv_size) }
        val time: TextView? by lazy { itemView.findViewById<TextView>(R.id.item_chat_file_tv_time) }
    }
}
