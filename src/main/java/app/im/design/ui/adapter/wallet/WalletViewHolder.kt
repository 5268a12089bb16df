/*
 * Group-list holder that wraps the same row view as both a child and a group holder.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import vector.adapter.GroupListViewHolderEx

class WalletViewHolder(v: View) : GroupListViewHolderEx(v) {
    val childHolder = WalletChildViewHolder(v)
    val groupHolder = WalletGroupViewHolder(v)
}
