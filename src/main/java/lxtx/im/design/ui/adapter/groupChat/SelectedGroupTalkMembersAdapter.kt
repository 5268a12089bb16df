/*
 * A plain RecyclerView adapter for the selected members: each MemberInfo becomes a row with a name
 * and an avatar, and taps are passed to the caller through onItemClick. The list is held directly
 * in data, so getItemCount follows whatever list is currently assigned.
 */
package lxtx.im.design.ui.adapter.groupChat

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import lxtx.im.app.R
import lxtx.im.model.groupChat.MemberInfo
import app.im.util.AvatarUtil
import vector.ext.ui.ViewUtils

class SelectedGroupTalkMembersAdapter(var data: List<MemberInfo>) : RecyclerView.Adapter<SelectedMembersVH>() {

    /**
     * While this is null, taps do nothing; when set, it receives the member and its position.
     */
    var onItemClick: ((MemberInfo, Int) -> Unit)? = null

    override fun onBindViewHolder(holder: SelectedMembersVH, position: Int) {
        data[position].let {
            with(holder) {
                // The remark name is preferred; an empty one falls back to the nickname.
                nameView.text = if (it.remarkName.isNotEmpty()) it.remarkName else it.nickname
                avatarView.placeholder(R.drawable.ic_default_user_head_portrait_new)
                        .shaper(AvatarUtil.getAvatarShaper2())
                        .url(it.avatarUrl)
                        .load()
            }
            ViewUtils.setClickAction(holder.itemLayout) {
                onItemClick?.invoke(data[position], position)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectedMembersVH {
        return SelectedMembersVH(LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_item_selected_members, parent, false))
    }

    override fun getItemCount(): Int = data.size

}
