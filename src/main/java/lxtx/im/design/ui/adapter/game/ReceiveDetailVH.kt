/*
 * Holds a cow game receive-detail row's views by their cow_receive ids, each found on first read:
 * avatar, name, amount, a niu text and the result.
 */
package lxtx.im.design.ui.adapter.game

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class ReceiveDetailVH(v: View) : ListViewHolderEx(v) {

    val avatarView: NImageView by bindView(R.id.cow_receive_iv_avatar)

    val nameView: TextView by bindView(R.id.cow_receive_tv_name)

    val amountView: TextView by bindView(R.id.cow_receive_tv_amount)

    val niuView: TextView by bindView(R.id.cow_receive_tv_niu)

    /**
     * The result has both an image view and the text view below.
     */
    val resultImageView: NImageView by bindView(R.id.cow_receive_iv_result)

    val resultView: TextView by bindView(R.id.cow_receive_tv_result)
}
