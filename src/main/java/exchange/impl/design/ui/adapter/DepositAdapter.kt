/*
 * Binds each Deposit to a row showing its amount with coin name and a localized credit-score label
 * followed by the score with a plus sign; the item's select flag sets the selected state of both
 * texts and the row container.
 */
package exchange.impl.design.ui.adapter

import exchange.impl.R
import exchange.impl.model.Deposit
import lib.chat.ui.adapter.BaseAdapter
import vector.util.Res

class DepositAdapter : BaseAdapter<Deposit, DepositViewHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_deposit
    }

    override fun refreshView(position: Int, holder: DepositViewHolder) {
        val item = getItem(position) ?: return
        holder.tvAmount.text = "${item.amount}  ${item.coinName}"
        holder.tvCreditScore.text =
            ("${Res.getString2(R.string.deposit_score)}  +${item.creditScore}")
        val select = item.select
        holder.tvAmount.isSelected = select
        holder.tvCreditScore.isSelected = select
        holder.layoutDeposit.isSelected = select
        // Only the container gets the click, so taps on the texts register through it; the
        // position lets the listener look up the deposit.
        setOnViewClick(position, holder.layoutDeposit)
    }
}
