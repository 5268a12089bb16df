/*
 * Holds the layout and the name text view of one bill-detail menu item, each found by id through
 * ViewBinding.bindView.
 */
package bankcard.impl.design.ui.holder

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import bankcard.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.ViewBinding

class BankCardBillDetailMenuHolder(v: View) : ListViewHolderEx(v) {
    val layoutItem: LinearLayout by ViewBinding.bindView(this, R.id.bank_card_bill_type_layout)
    val tvName: TextView by ViewBinding.bindView(this, R.id.bank_card_bill_type_tv)
}
