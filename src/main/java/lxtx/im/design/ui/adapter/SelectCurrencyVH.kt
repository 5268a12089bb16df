/*
 * Holds the coin icon and coin name views of one coin row, each found by id through a bindView
 * delegate.
 */
package lxtx.im.design.ui.adapter

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView
import vector.network.image.NImageView

class SelectCurrencyVH(v: View) : ListViewHolderEx(v) {
    val ivCurrency: NImageView by bindView(R.id.wallet_iv_coin)
    val tvCurrency: TextView by bindView(R.id.wallet_tv_coin)
}
