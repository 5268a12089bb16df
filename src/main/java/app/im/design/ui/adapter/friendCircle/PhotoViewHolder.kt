/*
 * Holder for a friend-circle photo row that binds one NImageView from the row layout.
 */
package app.im.design.ui.adapter.friendCircle

import android.view.View
import app.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding
import vector.network.image.NImageView

class PhotoViewHolder(v: View):ListViewHolderEx(v) {
   val iv by ViewBinding.bind<NImageView>(this, R.id.item_friend_circle_photo_iv)
}
