/*
 * Holds a selected-member cell's views, each found by id on first read: name, avatar and the
 * layout of the whole cell.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class SelectedMembersVH(v: View) : ListViewHolderEx(v) {

    val nameView: TextView by bindView(R.id.selected_members_tv_name)

    val avatarView: NImageView by bindView(R.id.selected_members_iv_avatar)

    val itemLayout: View by bindView(R.id.selected_members_layout)
}
