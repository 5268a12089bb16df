/*
 * Binds invite list rows. Each row shows a circle-cropped avatar with the default portrait as
 * placeholder, along with the friend's telephone and registration date text. A null item leaves
 * the row unchanged.
 */
package lxtx.im.design.ui.adapter.invite

import lxtx.im.app.R
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.model.user.InviteFriendList
import vector.network.image.CircleShaper

class InviteFriendListAdapter : BaseAdapter<InviteFriendList.InviteFriend, InviteFriendVH>() {
    override fun getLayoutId() = R.layout.layout_item_invite_list
    override fun refreshView(position: Int, holder: InviteFriendVH) {
        getItem(position)?.let {
            holder.ivAvatar
                .placeholder(R.drawable.ic_default_user_head_portrait)
                .transform(CircleShaper())
                .load(it.userAvatarUrl)
                .into()
            holder.tvTelephone.text = it.telephone
            // The date string is shown exactly as the item holds it, with no formatting here.
            holder.tvRegisterDate.text = it.registerDate
        }
    }
}
