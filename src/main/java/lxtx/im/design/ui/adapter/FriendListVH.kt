/*
 * Holds the divider, avatar and name of a contacts row behind getter methods over private
 * properties. ContactListSearchAdapter and GroupListSearchAdapter both fill it, hiding the divider
 * on the first row.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class FriendListVH(v: View) : ListViewHolderEx(v) {

    // divider above the row
    private val line: View by bindView(R.id.contacts_frag_line)
    fun line(): View = line

    private val avatar: NImageView by bindView(R.id.contacts_frag_iv_avatar)
    fun avatar(): NImageView = avatar

    private val name: TextView by bindView(R.id.contacts_frag_tv_name)
    fun name(): TextView = name
}
