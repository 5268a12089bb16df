/*
 * Shows wallet coins as selectable rows, each with a circular coin icon and a radio button that
 * holds both the coin name and its checked state.
 */
package app.im.design.ui.adapter.wallet

import app.im.app.R
import wallet.export.model.WalletCoins
import lib.chat.ui.adapter.BaseAdapter
import vector.network.image.CircleShaper

class GatheringSettingAdapter : BaseAdapter<WalletCoins, GatheringSettingVH>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_gathering_coin
    }

    override fun refreshView(
        position: Int,
        holder: GatheringSettingVH
    ) {
        holder.ivIcon.placeholder(R.drawable.ic_default_user_head_portrait)
            .shaper(CircleShaper())
            .thumbnail(getItem(position)?.icoUrl).init()
        holder.tvName.text = getItem(position)?.coinName
        // The checked state changes only when an item exists at this position. The icon and name
        // above are set even when the item is null.
        getItem(position)?.let {
           holder.tvName.isChecked = it.isSelect
        }
    }
}
