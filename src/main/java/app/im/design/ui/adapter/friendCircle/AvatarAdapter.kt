/*
 * Shows each string item as a circular avatar in a list row. The link goes to
 * AvatarUtil.loadAvatar, and its callback loads the result with a placeholder and shaper, then
 * binds item clicks.
 */
package app.im.design.ui.adapter.friendCircle

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import app.im.util.AvatarUtil
import vector.network.image.CircleShaper

class AvatarAdapter : BaseAdapter<String, AvatarViewHolder>() {
    /**
     * One lazily made shaper is shared by every row of this adapter.
     */
    private val corner: CircleShaper by lazy { CircleShaper() }

    override fun getLayoutId(): Int = R.layout.layout_item_friend_circle_avatar
    override fun refreshView(position: Int, holder: AvatarViewHolder) {
        val iconLink = getItem(position)
        // A null item gets no image load and no click binding.
        if (iconLink != null) {
            AvatarUtil.loadAvatar(iconLink) {
                holder.iv.placeholder(R.drawable.ic_default_user_head_portrait)
                        .load(it).shaper(corner).show()
            }
            bindItemClick(position, holder.iv)
        }
    }
}
