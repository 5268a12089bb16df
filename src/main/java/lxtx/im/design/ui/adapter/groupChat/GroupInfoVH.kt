/*
 * Holder for one invite-member cell, exposing the avatar image and the owner badge that the invite
 * adapters show or hide.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class GroupInfoVH(v: View) : ListViewHolderEx(v) {

    val ivHead: NImageView by bindView(R.id.iv_avatar)

    val ivHeadFlag: NImageView by bindView(R.id.iv_master)

}
