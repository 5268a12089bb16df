/*
 * Gives a friend request adapter the row's container, avatar, name and verification message, plus
 * the three state views it switches between.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

/**
 * Row of a friend request; one of the passive (accept), active (waiting) and done marks shows.
 */
class NewFriendsListVH(v: View) : ListViewHolderEx(v) {

    val container: View by bindView(R.id.contacts_new_friend_layout)

    val ivAvatar: NImageView by bindView(R.id.contacts_new_friend_iv_avatar)

    val tvName: TextView by bindView(R.id.contacts_new_friend_tv_name)

    /**
     * The message that came with the request.
     */
    val tvVerifyContent: TextView by bindView(R.id.contacts_new_friend_tv_verify_content)

    /**
     * These three are named by role but bound to the accept, waiting and added views; SearchVH
     * binds other views of this same layout.
     */
    val layoutPassive: View by bindView(R.id.contacts_new_friend_tv_accept)

    val layoutActive: View by bindView(R.id.contacts_new_friend_tv_waiting)

    val layoutDone: View by bindView(R.id.contacts_new_friend_tv_added)
}
