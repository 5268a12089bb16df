/*
 * Holds the views of both bill row kinds, the month header and the single entry, so one holder
 * class serves the whole list. Which fields are read depends on the row's type.
 */
package bankcard.impl.design.ui.holder

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Row of the card bill: a month header with its totals, or one recharge/withdrawal.
 */
class BillDetailHolder(v: View) : ListViewHolderEx(v) {

    val ivIcon: ImageView by bindView(R.id.bank_card_bill_iv_icon)

    val tvTypeName: TextView by bindView(R.id.bank_card_bill_tv_type_name)

    val tvAmount: TextView by bindView(R.id.bank_card_bill_tv_amount)

    val tvBalance: TextView by bindView(R.id.bank_card_bill_tv_balance)

    val tvTime: TextView by bindView(R.id.bank_card_bill_tv_time)

    val ivMonth: ImageView by bindView(R.id.bank_card_bill_iv_month)

    val tvYear: TextView by bindView(R.id.bank_card_bill_tv_year)

    val tvDay: TextView by bindView(R.id.bank_card_bill_tv_day)

    /**
     * tvTotalRecharge and tvTotalWithdraw hold the month header's totals.
     */
    val tvTotalRecharge: TextView by bindView(R.id.bank_card_bill_tv_total_recharge)

    val tvTotalWithdraw: TextView by bindView(R.id.bank_card_bill_tv_total_withdraw)
}
