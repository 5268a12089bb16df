/*
 * Fills a new-friends row from a Contacts entry with the avatar, display name, latest verification
 * message, and which of three action layouts is visible, chosen from status and passive. The
 * background is reset to the default selector on every bind and only swapped for the pending
 * passive case, so a holder last bound to such a row loses that highlight.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.Contacts
import app.im.util.AvatarUtil
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * 新的朋友 adapter
 */
class NewFriendsListAdapter() : BaseAdapter<Contacts, NewFriendsListVH>() {

    override fun getLayoutId() = R.layout.layout_item_contacts_new_friend

    override fun refreshView(position: Int, holder: NewFriendsListVH) {
        getItem(position)?.run {
            holder.ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait_new)
                    .shaper(AvatarUtil.getAvatarShaper2())
                    .load(userAvatarUrl).show()
            holder.tvName.text = name
            holder.container.background = Res.getDrawable(R.drawable.selector_item)
            // A non-empty remark name replaces the name set just above.
            if(remarkName.isNotEmpty()) {
                holder.tvName.text = remarkName
            }
            // Cleared first so that a row without verify remarks shows no stale text.
            holder.tvVerifyContent.text = ""
            val remarks = verifyRemark
            if (remarks != null && remarks.isNotEmpty()) {
                // Both branches pick the last remark, so a list of 3 gives remarks[2] and a single
                // remark gives remarks[0].
                val remark = if (remarks.size > 1) remarks[remarks.size - 1] else remarks[0]
                holder.tvVerifyContent.text = remark.content
            }
            // Status values other than 0 and 1 leave the three layouts as they were.
            when (status) {
                0
                -> if (passive == 1) {
                    ViewUtils.show(holder.layoutPassive)//被动一方 
                    ViewUtils.hide(holder.layoutActive)
                    ViewUtils.hide(holder.layoutDone)
                    holder.container.background = Res.getDrawable(R.drawable.selector_new_friend_item)
                } else {//主动一方
                    ViewUtils.show(holder.layoutActive)
                    ViewUtils.hide(holder.layoutPassive)
                    ViewUtils.hide(holder.layoutDone)
                }
                1
                -> {
                    ViewUtils.hide(holder.layoutActive)
                    ViewUtils.hide(holder.layoutPassive)
                    ViewUtils.show(holder.layoutDone)
                }
            }
        }
    }

}
