/*
 * Extends the friend circle adapter. Child rows other than type 1 get a grid of praiser avatars,
 * eight per row, built from the group's article praises. A tapped avatar passes its account string
 * to onAvatarClickListener.
 */
package app.im.design.ui.adapter.friendCircle

import android.support.v7.widget.GridLayoutManager
import lxtx.im.app.R

class FriendCircleDetailAdapter : BaseFriendCircleAdapter() {
    var onAvatarClickListener: ((account: String?) -> Unit)? = null

    override fun refreshChildView(groupPosition: Int, childPosition: Int, isLastChild: Boolean, holder: FriendCircleViewHolder, childType: Int) {
        super.refreshChildView(groupPosition, childPosition, isLastChild, holder, childType)
        // Type 1 rows keep only the base binding.
        if (childType != 1) {
            // The inner grid does not scroll on its own inside the outer list.
            holder.recyclerView.isNestedScrollingEnabled = false
            // A fresh layout manager and adapter are set on every bind, so a reused holder keeps
            // no earlier group's avatars.
            holder.recyclerView.layoutManager = GridLayoutManager(holder.recyclerView.context, 8)
            val adapter = AvatarAdapter()
            holder.recyclerView.adapter = adapter
            adapter.setOnItemClickListener { position, _ ->
                onAvatarClickListener?.invoke(adapter.getItem(position))
            }
            // A missing group, article or praise list gives null data.
            val praises = getGroup(groupPosition)?.article?.praises
            adapter.setData(praises?.map { it.account.toString() }?.toMutableList())
            adapter.notifyDataSetChanged()
        }
    }

    override fun getChildLayoutId(childType: Int): Int {
        return if (childType == 0) {
            R.layout.layout_item_friend_circle_praise_image
        } else {
            R.layout.layout_item_friend_circle_comment
        }
    }
}
