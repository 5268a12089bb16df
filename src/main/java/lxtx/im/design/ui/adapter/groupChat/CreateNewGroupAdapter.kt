/*
 * Shows each CreateNewGroupModel as a row with a circular avatar and a display name, using the
 * layout given by getLayoutId.
 */
package lxtx.im.design.ui.adapter.groupChat

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.groupChat.CreateNewGroupModel
import vector.network.image.CircleShaper

class CreateNewGroupAdapter : BaseAdapter<CreateNewGroupModel, CreateNewGroupHolder>() {

    override fun refreshView(position: Int, holder: CreateNewGroupHolder) {
        getItem(position)?.let {
            holder.ivPortrait.placeholder(R.drawable.ic_default_user_head_portrait)
                    .url(it.userAvatarUrl)
                    .shaper(CircleShaper())
                    .load()
            val remarkName = it.remarkName
            // An empty remark name falls back to name, so a contact with no remark shows its plain
            // name instead of a blank label.
            holder.ivName.text = if (remarkName.isEmpty()) it.name else remarkName
        }
    }

    override fun getLayoutId(): Int = R.layout.layout_item_new_group

}
