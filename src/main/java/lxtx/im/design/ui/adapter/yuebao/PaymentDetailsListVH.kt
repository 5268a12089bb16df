/*
 * Holds the texts of one payment details list row, the type name, the amount, the time and the
 * left amount, each bound by id from the row view.
 */
package lxtx.im.design.ui.adapter.yuebao

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class PaymentDetailsListVH(v: View) : ListViewHolderEx(v) {

    val tvTypeName: TextView by bindView(R.id.payment_details_tv_type_name)

    val tvAmount: TextView by bindView(R.id.payment_details_tv_amount)

    val tvTime: TextView by bindView(R.id.payment_details_tv_time)

    val tvLeftAmount: TextView by bindView(R.id.payment_details_tv_left_amount)
}
