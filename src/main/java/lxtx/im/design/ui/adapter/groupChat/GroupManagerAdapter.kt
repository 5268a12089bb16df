/*
 * Binds group member rows showing an avatar, a nickname and a delete icon whose visibility follows
 * a flag held by the adapter. refreshView loads the avatar with a placeholder and avatarShaper2,
 * sets the nickname, registers the item click on the delete icon and then shows or hides that
 * icon. Both setters only store the flag, so rows already on screen keep their old icon state
 * until they are bound again.
 */
package lxtx.im.design.ui.adapter.groupChat

import lxtx.im.app.R
import app.im.util.AvatarUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.model.groupChat.MemberInfo
import vector.ext.ui.ViewUtils

class GroupManagerAdapter : BaseAdapter<MemberInfo, GroupManagerVH>() {

    private var showDeleteBtn: Boolean = false

    /** Whether the rows show the delete icon. */
    val showDeleteButton: Boolean
        get() = showDeleteBtn

    fun setShowDeleteButton(show: Boolean) = showDeleteButton(show)

    override fun getLayoutId(): Int = R.layout.layout_item_group_manager_delete
    override fun refreshView(position: Int, holder: GroupManagerVH) {
        // A null item is not skipped: the avatar then loads a null URL and the nickname is
        // cleared.
        val info: MemberInfo? = getItem(position)
        holder.ivAvatar
                .placeholder(R.drawable.ic_default_user_head_portrait_new)
                .transform(AvatarUtil.avatarShaper2)
                .load(info?.avatarUrl)
                .into()
        holder.tvNickname.text = info?.nickname
        // The click is bound even when the icon is hidden below.
        bindItemClick(position, holder.ivDelete)
        if (showDeleteBtn) {
            ViewUtils.show(holder.ivDelete)
        } else {
            ViewUtils.hide(holder.ivDelete)
        }
    }

    fun showDeleteButton(show: Boolean) {
        showDeleteBtn = show
    }
}
