/*
 * Binds each WalletAddress in the list to a row of the wallet address layout. Every field sets the
 * coin icon, address, name and remark. The icon is loaded as a circle, with a default coin image
 * as its placeholder.
 */
package lxtx.im.design.ui.adapter

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.wallet.WalletAddress
import vector.network.image.CircleShaper

class AddressListAdapter : BaseAdapter<WalletAddress, AddressListVH>() {
    override fun refreshView(position: Int, holder: AddressListVH) {
        val coins: WalletAddress? = getItem(position)
        // A null item leaves the recycled row showing whatever it held before.
        coins?.run {
            holder.avatar().placeholder(R.drawable.ic_default_wallet_coin_large).shaper(CircleShaper()).url(this.iconUrl).load()
            holder.address().text = this.address
            holder.name().text = this.name
            holder.remarks().text = this.remarks
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.layout_item_wallet_address
    }

}
