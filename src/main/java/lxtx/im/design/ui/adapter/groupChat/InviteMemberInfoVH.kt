/*
 * Holds the avatar and flag image views of one invite member row, each found by its id through
 * bind.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bind
import vector.network.image.NImageView

class InviteMemberInfoVH(v: View) : ListViewHolderEx(v) {
    val ivHead: NImageView by bind(R.id.iv_avatar)
    val ivHeadFlag: NImageView by bind(R.id.iv_master)
}
