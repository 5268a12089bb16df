/*
 * Lists day counts in a pop-up, each shown through a localized format string with a rounded first
 * and last row. A tap passes the row's label and its day count to onItemClick, which the caller
 * sets after building the adapter.
 */
package exchange.impl.design.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import exchange.impl.R
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * data is read on every bind and count; replacing it needs a notify call on the adapter before the
 * rows change.
 */
class ExchangeOffDaysAdapter(var data: List<Int>) : RecyclerView.Adapter<WalletPopWindowVH>() {
    var onItemClick: ((name: String, position: Int) -> Unit)? = null

    override fun onBindViewHolder(holder: WalletPopWindowVH, position: Int) {
        val item = data[position]
        val name = Res.getString2(R.string.exchange_auto_offline_days).format(item)
        holder.tvName.text = name
        // Row 0 takes the top background, the last row the bottom one and the rest the plain item;
        // with a single row, the 0 branch wins, so it shows the top background only.
        holder.layoutItem.background = Res.getDrawable(when (position) {
            0 -> {
                R.drawable.selector_exchange_pop_window_top_bg
            }
            data.size - 1 -> {
                R.drawable.selector_exchange_pop_window_bottom_bg
            }
            else -> {
                R.drawable.selector_exchange_item
            }
        })
        ViewUtils.onClick(holder.layoutItem) {
            // The second argument is the day value taken from data, not the row index, and name is
            // the same formatted text shown in the row.
            onItemClick?.invoke(name, item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WalletPopWindowVH = WalletPopWindowVH(
        LayoutInflater.from(parent.context).inflate(
            R.layout.layout_item_exchange_pop_window,
            parent, false
        )
    )

    override fun getItemCount(): Int {
        return data.size
    }
}
