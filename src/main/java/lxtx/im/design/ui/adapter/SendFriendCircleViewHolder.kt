/*
 * Declares all three views of a new-post grid cell, so one holder type serves both the add cell
 * and the photo cells; which of them a given cell actually contains depends on the layout it was
 * inflated from.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Cell of the photo grid of a new post: the add cell has addView, a photo cell ivPhoto and
 * deleteView.
 */
class SendFriendCircleViewHolder(v: View) : ListViewHolderEx(v) {

    val addView: View by bindView(R.id.send_friend_item_iv_add)

    val ivPhoto: NImageView by bindView(R.id.send_friend_item_iv_photo)

    val deleteView: View by bindView(R.id.send_friend_item_iv_delete)
}
