/*
 * Lists VirtualInfo coins by coinName in the wallet popup layout and reports the coin of a tapped
 * row. VirtualCoinVH holds the single text each row needs, and BankcardAdapter uses it as well.
 */
package lxtx.im.design.ui.adapter.wallet

import android.view.View
import android.widget.TextView
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.wallet.VirtualInfo
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * The coins of a coin picker popup, one name per row; a tap passes the coin to the item click.
 */
class VirtualCoinAdapter(coins: List<VirtualInfo>) : BaseAdapter<VirtualInfo, VirtualCoinVH>() {

    init {
        // The coins are set once, here; nothing else in this class fills the list.
        setData(coins)
    }

    override fun getLayoutId(): Int = R.layout.layout_item_wallet_pop_window

    override fun refreshView(position: Int, holder: VirtualCoinVH) {
        // A missing item shows no text, because the name is then null.
        holder.tvName.text = getItem(position)?.coinName
        // Joins the row to the item click that the callback from setOnItemClick listens to.
        setItemClick(position, holder.itemView)
    }

    /** Only one listener is kept; a later call replaces it. */
    fun setOnItemClick(listener: (coin: VirtualInfo) -> Unit) {
        setItemClickCallback { position, _ ->
            getItem(position)?.let(listener)
        }
    }
}

/**
 * One row of VirtualCoinAdapter.
 */
class VirtualCoinVH(v: View) : ListViewHolderEx(v) {

    /**
     * The row's only text, which holds the coin name.
     */
    val tvName: TextView by bindView(R.id.wallet_pop_window_tv)
}
