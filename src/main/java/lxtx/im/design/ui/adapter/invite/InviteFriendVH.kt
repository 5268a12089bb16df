/*
 * Holds an invite list row's views, each found by id on first read: an avatar, a telephone text
 * and a register date text.
 */
package lxtx.im.design.ui.adapter.invite

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class InviteFriendVH(v: View) : ListViewHolderEx(v) {

    val ivAvatar: NImageView by bindView(R.id.invite_list_iv_avatar)

    val tvTelephone: TextView by bindView(R.id.invite_list_tv_telephone)

    val tvRegisterDate: TextView by bindView(R.id.invite_list_tv_register_date)
}
