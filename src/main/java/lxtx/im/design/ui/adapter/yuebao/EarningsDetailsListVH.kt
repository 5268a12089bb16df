/*
 * Holds the date and amount TextViews of one earnings row, found by id through the bindView
 * delegate.
 */
package lxtx.im.design.ui.adapter.yuebao

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class EarningsDetailsListVH(v: View) : ListViewHolderEx(v) {

    val tvTime: TextView by bindView(R.id.item_earnings_tv_time)

    val tvAmount: TextView by bindView(R.id.item_earnings_tv_amount)

}
