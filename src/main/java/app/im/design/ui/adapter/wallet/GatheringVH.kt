/*
 * Holds a payment row, found by id through bindView. The avatar, name, amount and coin name each
 * have their own view.
 */
package app.im.design.ui.adapter.wallet

import android.view.View
import android.widget.TextView
import app.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class GatheringVH(v: View) : ListViewHolderEx(v) {

    // takes the first/middle/last row background
    val layoutContent: View by bindView(R.id.gathering_layout_content)

    val ivAvatar: NImageView by bindView(R.id.gathering_iv_avatar)

    val tvName: TextView by bindView(R.id.gathering_tv_name)

    val tvAmount: TextView by bindView(R.id.gathering_tv_amount)

    /**
     * The coin name has its own view, whereas GatheringRecordAdapter joins amount and coin in one
     * text.
     */
    val tvCoinName: TextView by bindView(R.id.gathering_tv_coin_name)
}
