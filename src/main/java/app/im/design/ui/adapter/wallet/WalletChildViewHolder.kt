/*
 * Holds the payment-row views of a gathering record. Each view is looked up once, on first access,
 * and then kept for the life of the holder. A day row never reaches these ids as long as it is not
 * asked for them.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import android.widget.TextView
import app.im.app.R
import vector.network.image.NImageView

/**
 * Views of one payment row of the gathering records: payer avatar and name, amount and time.
 * Looked up on first use, since the same holder class also serves day rows.
 */
class WalletChildViewHolder(private val v: View) {
    /**
     * Each lookup runs once and its result is cached.
     */
    val ivAvatar: NImageView by lazy { find<NImageView>(R.id.gathering_record_iv_avatar) }
    val tvName: TextView by lazy { find<TextView>(R.id.gathering_record_tv_name) }
    val tvAmount: TextView by lazy { find<TextView>(R.id.gathering_record_tv_amount) }
    val tvTime: TextView by lazy { find<TextView>(R.id.gathering_record_tv_child_time) }

    /**
     * requireNotNull throws IllegalArgumentException when the id is missing from the row's layout,
     * so only read these on payment rows.
     */
    private fun <V : View> find(id: Int): V = requireNotNull(v.findViewById<V>(id))
}
