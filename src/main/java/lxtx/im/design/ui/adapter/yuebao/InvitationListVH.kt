/*
 * Holds the three texts of an invitation list row, the telephone, the accumulated earnings and the
 * creation time, each bound by id from the row view.
 */
package lxtx.im.design.ui.adapter.yuebao

import android.view.View
import android.widget.TextView
import lxtx.im.app.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class InvitationListVH(v: View) : ListViewHolderEx(v) {

    val tvTelephone: TextView by bindView(R.id.balance_rebate_tv_telephone)

    val tvAccumulatedEarnings: TextView by bindView(R.id.balance_rebate_tv_accumulated_earnings)

    val tvCreateTime: TextView by bindView(R.id.balance_rebate_tv_create_time)
}
