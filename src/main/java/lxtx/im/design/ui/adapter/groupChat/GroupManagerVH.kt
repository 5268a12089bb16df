/*
 * Holds a group manager row's views, each looked up by id on first read: the avatar, the nickname
 * and a delete icon.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class GroupManagerVH(v: View) : ListViewHolderEx(v) {

    val ivAvatar: NImageView by bindView(R.id.group_manager_iv_avatar)

    val tvNickname: TextView by bindView(R.id.group_manager_tv_nickname)

    val ivDelete: ImageView by bindView(R.id.group_manager_iv_delete)
}
