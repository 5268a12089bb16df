/*
 * Holds the views of one deposit choice row: its container, its amount and its credit score, each
 * found by id from the row view.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.TextView
import exchange.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class DepositViewHolder(v: View) : ListViewHolderEx(v) {

    val layoutDeposit: View by bindView(R.id.deposit_layout)

    val tvAmount: TextView by bindView(R.id.deposit_tv_amount)

    val tvCreditScore: TextView by bindView(R.id.deposit_tv_credit_score)
}
