/*
 * Fills an invite-member cell from a MemberInfo, loading its avatar with the shared shaper and
 * default placeholder, and showing or hiding an owner badge.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.view.View
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.groupChat.MemberInfo
import app.im.util.AvatarUtil

class AddGroupChatInfoAdapter : BaseAdapter<MemberInfo, GroupInfoVH>() {

    override fun refreshView(position: Int, holder: GroupInfoVH) {
        getItem(position)?.let {
            holder.ivHead.url(it.avatarUrl).shaper(AvatarUtil.getAvatarShaper2()).placeholder(R.drawable.ic_default_user_head_portrait).load()
            // Identity is compared as a string, so any other value, including an empty one, hides
            // the badge.
            if (it.identity == "1") {// 群主
                holder.ivHeadFlag.visibility = View.VISIBLE
            } else {
                holder.ivHeadFlag.visibility = View.GONE
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.item_invite_member

}
