/*
 * Holds the avatar image view of a row, found by id in the row view.
 */
package app.im.design.ui.adapter.friendCircle

import android.view.View
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class AvatarViewHolder(v: View) : ListViewHolderEx(v) {
    val iv: NImageView by bindView(R.id.item_friend_circle_avatar_iv)
}
