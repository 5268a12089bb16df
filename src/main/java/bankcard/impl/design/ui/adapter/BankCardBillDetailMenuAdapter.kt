/*
 * Shows a three-entry filter menu for the bill detail list and keeps track of the chosen entry.
 * Labels in data and codes in typeList are matched by position. A click stores the code in type,
 * redraws every row so only the matching one is selected, then reports position, label and code
 * through onItemClick.
 */
package bankcard.impl.design.ui.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import bankcard.impl.R
import bankcard.impl.design.ui.holder.BankCardBillDetailMenuHolder
import vector.ext.ui.ViewUtils
import vector.util.Res

/**
 * @desc 账单详情筛选
 */
class BankCardBillDetailMenuAdapter : RecyclerView.Adapter<BankCardBillDetailMenuHolder>() {

    val data = arrayListOf(
        Res.getString(R.string.bank_card_bill_type_all), Res.getString(R.string.bank_card_recharge), Res.getString(
            R.string.bank_card_withdraw
        )
    )

    /**
     * Must keep the same order and size as data, since both are read with the same position.
     */
    private val typeList = arrayListOf(BILL_TYPE_ALL, BILL_TYPE_RECHARGE, BILL_TYPE_WITHDRAW)

    var onItemClick: ((position: Int, name: String, type: String) -> Unit)? = null

    /**
     * Starts as BILL_TYPE_ALL, so the "all" entry is selected before any click.
     */
    var type = "0"

    override fun onBindViewHolder(holder: BankCardBillDetailMenuHolder, position: Int) {
        val name = data[position]
        holder.tvName.text = name
        holder.tvName.isSelected = type == typeList[position]

        ViewUtils.click(holder.layoutItem) {
            type = typeList[position]
            // Redraws all rows so the previously selected one is cleared before the listener runs.
            notifyDataSetChanged()
            onItemClick?.invoke(position, name, type)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BankCardBillDetailMenuHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.layout_bill_detail_list_pop_window, parent, false)
        return BankCardBillDetailMenuHolder(view)
    }

    override fun getItemCount() = data.size

    companion object {
        const val BILL_TYPE_ALL = "0"
        const val BILL_TYPE_RECHARGE = "1"
        const val BILL_TYPE_WITHDRAW = "2"
    }
}
