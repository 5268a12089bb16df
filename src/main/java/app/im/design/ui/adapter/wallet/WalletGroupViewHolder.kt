/*
 * Holds the day-row views of a gathering record: date, payment count and total. Each is looked up
 * once, on first access, and then cached.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import android.widget.TextView
import app.im.app.R

/**
 * Views of a day row of the gathering records: the date, the number of payments and their total.
 * Looked up on first use, since the same holder class also serves child rows.
 */
class WalletGroupViewHolder(private val v: View) {
    val tvTime: TextView by lazy { find<TextView>(R.id.gathering_record_tv_time) }
    val tvCount: TextView by lazy { find<TextView>(R.id.gathering_record_tv_count) }
    val tvTotal: TextView by lazy { find<TextView>(R.id.gathering_record_tv_total) }

    /**
     * Throws IllegalArgumentException when the id is missing, so only read these on day rows.
     */
    private fun <V : View> find(id: Int): V = requireNotNull(v.findViewById<V>(id))
}
