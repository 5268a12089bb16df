/*
 * Holds a minesweeper receive-detail row's views, each found by id when first read: avatar, name,
 * amount, time and a thunder mark.
 */
package lxtx.im.design.ui.adapter.game

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class MinesweeperReceiveDetailVH(v: View) : ListViewHolderEx(v) {

    val avatarView: NImageView by bindView(R.id.minesweeper_receive_iv_avatar)

    val nameView: TextView by bindView(R.id.minesweeper_receive_tv_name)

    val amountView: TextView by bindView(R.id.minesweeper_receive_tv_amount)

    /**
     * This is the time text of the row.
     */
    val timeView: TextView by bindView(R.id.minesweeper_receive_tv_time)

    // shown when this grab hit the thunder point
    val thunderView: View by bindView(R.id.minesweeper_receive_iv_thunder)
}
