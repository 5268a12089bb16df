/*
 * Shows one contact search result with an avatar, a phone line and a display name.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.Contacts
import app.im.util.AvatarUtil
import vector.ext.Strings

class SearchAdapter : BaseAdapter<Contacts, SearchVH>() {
    override fun getLayoutId(): Int = R.layout.layout_item_contacts_new_friend
    override fun refreshView(position: Int, holder: SearchVH) {
        val contacts = getItemOrNull(position)
        if (contacts != null) {
            //头像
            holder.ivAvatar.placeholder(R.drawable.ic_default_user_head_portrait_new)
                    .shaper(AvatarUtil.getAvatarShaper2())
                    .thumbnail(contacts.userAvatarUrl).init()

            //手机号
            holder.tvPhone.text = "+" + contacts.phoneCode + "\t" + contacts.telephone

            //昵称
            holder.tvName.text = if (Strings.isNotEmpty(contacts.remarkName))
                contacts.remarkName
            else
                contacts.name
        }
    }
}
