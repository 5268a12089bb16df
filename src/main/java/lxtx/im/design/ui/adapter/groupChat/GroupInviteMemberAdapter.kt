/*
 * Renders ShareGroupMember entries in the same invite-member cell layout, loading each avatar with
 * the shared shaper and default placeholder.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.groupChat.ShareGroupMember
import app.im.util.AvatarUtil

class GroupInviteMemberAdapter : BaseAdapter<ShareGroupMember, InviteMemberInfoVH>() {

    override fun refreshView(position: Int, holder: InviteMemberInfoVH) {
        getItem(position)?.let {
            holder.ivHead.url(it.userAvatarUrl).shaper(AvatarUtil.getAvatarShaper2()).placeholder(R.drawable.ic_default_user_head_portrait).load()
            // The owner test here is the integer host equal to 1, unlike the string identity check
            // used for MemberInfo; any other value hides the badge.
            if (it.host == 1) {// 群主
                holder.ivHeadFlag.visibility = View.VISIBLE
            } else {
                holder.ivHeadFlag.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.item_invite_member

}
