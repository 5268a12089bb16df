/*
 * Holds a member-select row's views, each found by id when first read. The ids match the child
 * layout that PickGroupAdapter uses.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class SelectMembersAdapterVH(v: View) : ListViewHolderEx(v) {

    // disabled for members that cannot be chosen
    val ivSelect: ImageView by bindView(R.id.select_members_iv_select)

    /**
     * This is the avatar next to the select mark.
     */
    val ivAvatar: NImageView by bindView(R.id.select_members_iv_avatar)

    val tvName: TextView by bindView(R.id.select_members_tv_name)
}
