/*
 * Holds the avatar, name and phone of a contact search hit, bound from contacts_new_friend ids; it
 * is the only holder here that binds the phone view of that layout.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of a contact search result; shares its layout with NewFriendsListVH.
 */
class SearchVH(v: View) : ListViewHolderEx(v) {

    val ivAvatar: NImageView by bindView(R.id.contacts_new_friend_iv_avatar)

    val tvName: TextView by bindView(R.id.contacts_new_friend_tv_name)

    val tvPhone: TextView by bindView(R.id.contacts_new_friend_tv_phone)
}
