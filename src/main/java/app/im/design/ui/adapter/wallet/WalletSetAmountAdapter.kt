/*
 * Fills a popup list of wallet coins. Each row shows the coin name, and its background selector
 * depends on the row's position, so the first and last rows get their own edge drawables.
 */
package app.im.design.ui.adapter.wallet

import app.im.app.R
import wallet.export.model.WalletCoins
import lib.chat.ui.adapter.BaseAdapter
import vector.util.Res

class WalletSetAmountAdapter : BaseAdapter<WalletCoins, WalletPopWindowVH>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_wallet_pop_window
    }

    override fun refreshView(
        position: Int,
        holder: WalletPopWindowVH
    ) {
        getItem(position)?.let {
            holder.tvName.text = it.coinName
            // With four rows, position 0 gets the top selector, position 3 gets the bottom one,
            // and positions 1 and 2 get the plain selector. With a single row, the top selector
            // wins.
            val drawable = if (position == 0) {
                R.drawable.selector_wallet_pop_window_top_bg
            } else if (position == this.itemCount - 1) {
                R.drawable.selector_wallet_pop_window_bottom_bg
            } else {
                R.drawable.selector_item
            }
            holder.layoutItem.background = Res.getDrawable(drawable)
            // This call comes after the background is replaced.
            updateItemState(position, holder.layoutItem)
        }
    }


}
