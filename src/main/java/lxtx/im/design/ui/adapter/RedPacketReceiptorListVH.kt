/*
 * Holds one receiver row of a red packet: avatar, name, time received, amount with its coin name,
 * and the luck mark view, each bound by its id from the row view.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class RedPacketReceiptorListVH(v: View) : ListViewHolderEx(v) {

    val ivAvatar: NImageView by bindView(R.id.red_packet_receiptor_iv_avatar)

    val tvName: TextView by bindView(R.id.red_packet_receiptor_tv_name)

    val tvTime: TextView by bindView(R.id.red_packet_receiptor_tv_time)

    val tvAmount: TextView by bindView(R.id.red_packet_receiptor_tv_amount)

    val tvCoinName: TextView by bindView(R.id.red_packet_receiptor_tv_coin_name)

    // best-luck mark
    val luckyView: View by bindView(R.id.red_packet_receiptor_tv_lucky)
}
