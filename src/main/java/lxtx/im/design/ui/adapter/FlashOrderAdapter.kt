/*
 * Binds FlashOrder items into item_flash_order rows through Holder. Each refresh registers the row
 * for item clicks, then shows the coin pair, maps the numeric status to a string resource and
 * formats createTime as date and time.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lib.chat.ui.adapter.BaseAdapter
import lxtx.im.app.R
import lxtx.im.model.wallet.FlashOrder
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.util.DateUtils

/** Rows of FlashOrderActivity: the pair, the status and when it was placed. */
class FlashOrderAdapter : BaseAdapter<FlashOrder, FlashOrderAdapter.Holder>() {

    override fun getLayoutId() = R.layout.item_flash_order

    override fun refreshView(position: Int, holder: Holder) {
        // Bound before the item lookup, so the row stays clickable even when getItem returns null.
        bindItemClick(position, holder.itemView)
        getItem(position)?.run {
            holder.tvPairs.text = "$payCoin → $gotCoin"
            // Only 1 and 2 have their own text; any other status, such as 0 or 3, shows the failed
            // text.
            holder.tvStatus.setText(when (status) {
                1 -> R.string.flash_ing
                2 -> R.string.flash_success
                else -> R.string.flash_fail
            })
            // Formatted down to the second on a 24-hour clock.
            holder.tvTime.text = DateUtils.format(createTime, "yyyy-MM-dd HH:mm:ss")
        }
    }

    class Holder(v: View) : ListViewHolderEx(v) {
        val tvPairs: TextView by bindView(R.id.flash_order_tv_pairs)
        val tvStatus: TextView by bindView(R.id.flash_order_tv_status)
        val tvTime: TextView by bindView(R.id.flash_order_tv_time)
    }
}
