/*
 * Binds group member grid cells, where each item is either a real member or an add or delete
 * action cell, as chosen by its type. The type picks the avatar image and the name colour. The
 * remark name, the host flag and the remove icon visibility are then set from the item's fields,
 * and the avatar is bound for item clicks. A position with a null item leaves the cell as it was.
 */
package lxtx.im.design.ui.adapter.groupChat

import lxtx.im.app.R
import app.im.util.AvatarUtil
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.model.groupChat.InfoType
import lxtx.im.model.groupChat.MemberInfo
import vector.ext.ui.ViewUtils
import vector.network.image.CircleShaper
import vector.util.Res

class MemberInfoAdapter : BaseAdapter<MemberInfo, MemberInfoVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_group_member

    override fun refreshView(position: Int, holder: MemberInfoVH) {
        getItem(position)?.let {
            // Action cells keep this colour; only the else branch, which also covers PLACE_HOLDER,
            // switches to the grey member colour.
            var nameColor = R.color.color_0a95ff
            when (it.type) {
                InfoType.ADD -> {
                    ViewUtils.gone(holder.ivRemove)
                    holder.ivAvatar.load(R.drawable.chat_group_add)
                        .transform(AvatarUtil.avatarShaper2)
                        .into()
                }
                InfoType.DELETE -> {
                    holder.ivAvatar.load(R.drawable.chat_group_delete)
                        .transform(AvatarUtil.avatarShaper2)
                        .into()
                }
                else -> {
                    nameColor = R.color.text_6f7e8d
                    holder.ivAvatar
                        .placeholder(R.drawable.ic_default_user_head_portrait_new)
                        .load(it.avatarUrl)
                        .transform(AvatarUtil.avatarShaper2)
                        .into()
                }
            }

            holder.tvRemarkName.setTextColor(Res.getColor(nameColor))
            holder.tvRemarkName.text = it.remarkName

            // The flag shows only when both conditions hold; for example, isSetHostFlag true with
            // identity "2" hides it.
            if (it.isSetHostFlag && it.identity == "1") {
                ViewUtils.show(holder.ivHostFlag)
                holder.ivHostFlag.load(R.drawable.group_info_ic_host_flag)
                    .transform(CircleShaper())
                    .into()
            } else {
                ViewUtils.hide(holder.ivHostFlag)
            }
            if (it.isShowHeadName) {
                ViewUtils.show(holder.tvRemarkName)
            } else {
                ViewUtils.hide(holder.tvRemarkName)
            }

            // This runs after the when, so it decides the remove icon for every type: PLACE_HOLDER
            // and ADD hide it, and all other types, DELETE included, show it.
            if (it.type == InfoType.PLACE_HOLDER || it.type == InfoType.ADD) {
                ViewUtils.gone(holder.ivRemove)
            } else {
                ViewUtils.show(holder.ivRemove)
            }
            // Clicks are reported from the avatar, so action cells and members share one click
            // path by position.
            bindItemClick(position, holder.ivAvatar)
        }
    }

}
