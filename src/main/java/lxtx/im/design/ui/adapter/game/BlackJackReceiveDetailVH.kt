/*
 * Holds one blackjack receive-detail row's views, each found by id on first read: avatar, name,
 * amount, points, a bust mark and a result text.
 */
package lxtx.im.design.ui.adapter.game

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class BlackJackReceiveDetailVH(v: View) : ListViewHolderEx(v) {

    val avatarView: NImageView by bindView(R.id.black_jack_receive_iv_avatar)

    val nameView: TextView by bindView(R.id.black_jack_receive_tv_name)

    val amountView: TextView by bindView(R.id.black_jack_receive_tv_amount)

    /**
     * This is the points text. The bust mark is a separate view.
     */
    val pointsView: TextView by bindView(R.id.black_jack_receive_tv_points)

    // shown when the points pass 21
    val bustView: View by bindView(R.id.black_jack_receive_iv_bust)

    /**
     * This is the result text, kept apart from the points.
     */
    val resultView: TextView by bindView(R.id.black_jack_receive_tv_result)
}
