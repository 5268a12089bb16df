/*
 * Holds the views of one chat list row for an adapter to fill: the outer layout, avatar, name,
 * last content, time, unread count and the mute and status icons, each bound by its id from the
 * row view passed in.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * One conversation row of the chat list.
 */
class ChatListFragVH(v: View) : ListViewHolderEx(v) {

    val layout: View by bindView(R.id.item_chat_list_layout)
    val ivAvatar: NImageView by bindView(R.id.item_chat_list_iv_avatar)
    val tvName: TextView by bindView(R.id.item_chat_list_tv_name)
    val tvContent: TextView by bindView(R.id.item_chat_list_tv_content)
    val tvTime: TextView by bindView(R.id.item_chat_list_tv_time)
    val tvUnread: TextView by bindView(R.id.item_chat_list_tv_unread)
    val ivMute: ImageView by bindView(R.id.item_chat_list_iv_mute)
    val ivStatus: ImageView by bindView(R.id.item_chat_list_iv_status)
}
