/*
 * Shows a list of coin names, one per row of the wallet popup layout, and turns a tap on a row
 * into a call with that row's name.
 */
package lxtx.im.design.ui.adapter.wallet

import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R

/**
 * The coin filter of the bank card screen's drop-down menu: one coin name per cell; a tap passes
 * the name on.
 */
class BankcardAdapter : BaseAdapter<String, VirtualCoinVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_wallet_pop_window

    override fun refreshView(position: Int, holder: VirtualCoinVH) {
        holder.tvName.text = getItem(position)
        // Joins the row to the adapter's item click, which is what setOnCoinClick listens to.
        setItemClick(position, holder.itemView)
    }

    fun setCoins(coins: List<String>?) = setData(coins)

    /** Only one listener is kept; a later call replaces it. */
    fun setOnCoinClick(listener: (coinName: String) -> Unit) {
        // A position with no item calls nothing.
        setItemClickCallback { position, _ -> getItem(position)?.let(listener) }
    }
}
