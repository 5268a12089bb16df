/*
 * Wraps one item view in both a group holder and a child holder, each built eagerly.
 */
package lxtx.im.design.ui.adapter.authenticate

import android.view.View
import vector.adapter.GroupListViewHolderEx

class NotifySoundViewHolder(v: View) : GroupListViewHolderEx(v) {

    val groupHolder = NotifySoundGroupViewHolder(v)
    val childHolder = NotifySoundChildViewHolder(v)

}
