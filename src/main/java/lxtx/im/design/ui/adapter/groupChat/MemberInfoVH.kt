/*
 * Holds a group member cell's views, each found by id when first read: the avatar, a host flag
 * image, a remove view and the remark name.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class MemberInfoVH(v: View) : ListViewHolderEx(v) {

    val ivAvatar: NImageView by bindView(R.id.group_member_iv_avatar)

    val ivHostFlag: NImageView by bindView(R.id.group_member_iv_host_flag)

    val ivRemove: View by bindView(R.id.group_member_iv_remove)

    val tvRemarkName: TextView by bindView(R.id.group_member_tv_remark_name)
}
