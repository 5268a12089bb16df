/*
 * Binds a list of bill records that mixes header rows and detail rows, the row kind coming from
 * each item's type field. getItemViewType turns that type into a view type, getLayoutId picks the
 * matching layout, and refreshView fills either a header's date and totals or a record's icon,
 * amount, balance and time. Header rows also get a month image chosen by setBackground.
 */
package bankcard.impl.design.ui.adapter

import android.graphics.drawable.Drawable
import bankcard.impl.R
import bankcard.impl.design.ui.holder.BillDetailHolder
import bankcard.impl.model.BillDetailItem
import lib.chat.ext.plusSpace
import vector.adapter.MultiAdapterEx
import vector.util.Res
import vector.util.TimeUtil

class BankCardBillDetailAdapter : MultiAdapterEx<BillDetailItem, BillDetailHolder>() {

    override fun refreshView(position: Int, holder: BillDetailHolder, itemType: Int) {
        // A null item leaves the holder untouched.
        getItem(position)?.let {
            if (itemType != TYPE_HEADER) {
                // Recharge is recognised by comparing typeName with the localized recharge string,
                // so every other name, withdrawal included, gets the withdraw icon and the dark
                // amount color.
                if (it.typeName == Res.getString(R.string.bank_card_recharge)) {
                    holder.ivIcon.setBackgroundResource(R.drawable.bank_card_ic_recharge)
                    holder.tvAmount.setTextColor(Res.getColor(R.color.bank_card_color_ff6f14))
                } else {
                    holder.ivIcon.setBackgroundResource(R.drawable.bank_card_ic_withdraw)
                    holder.tvAmount.setTextColor(Res.getColor(R.color.bank_card_color_0a0b13))
                }
                holder.tvAmount.text = plusSpace(it.amount, it.currency)
                holder.tvTypeName.text = it.typeName
                // The balance label is joined straight onto the balance value before plusSpace
                // adds the currency.
                holder.tvBalance.text = plusSpace(
                        Res.getString(R.string.bank_card_bill_balance) + it.balance,
                        it.currency
                )
                // Detail rows show month, day and time but no year, which only the header shows.
                holder.tvTime.text = TimeUtil.formatDate(it.time, "MM-dd HH:mm:ss")
            } else {
                holder.ivMonth.setImageDrawable(setBackground(TimeUtil.getMonth(it.time)))
                holder.tvYear.text = "/" + TimeUtil.getYear(it.time)
                holder.tvDay.text = TimeUtil.getDay(it.time)
                holder.tvTotalRecharge.text = it.totalRecharge
                holder.tvTotalWithdraw.text = it.totalWithdraw
            }
        }
    }

    override fun getLayoutId(itemType: Int) = when (itemType) {
        TYPE_HEADER -> R.layout.layout_item_bank_card_bill_detail_header
        else -> R.layout.layout_item_bank_card_bill_detail
    }

    override fun getItemViewType(position: Int): Int {
        // A null item or null type falls back to 1, the same value as TYPE_HEADER, so such a row
        // gets the header layout; a non-numeric type string makes toInt throw.
        return getItem(position)?.type?.toInt() ?: 1
    }

    /**
     * set background of header view
     */
    private fun setBackground(mm: String): Drawable {
        // The month string is parsed as a number, so "03" and "3" both give 3 and the March image;
        // values outside 1 to 12 fall back to January.
        val res = when (mm.toInt()) {
            1 -> R.drawable.bank_card_bill_jan
            2 -> R.drawable.bank_card_bill_feb
            3 -> R.drawable.bank_card_bill_mar
            4 -> R.drawable.bank_card_bill_apr
            5 -> R.drawable.bank_card_bill_may
            6 -> R.drawable.bank_card_bill_jun
            7 -> R.drawable.bank_card_bill_jul
            8 -> R.drawable.bank_card_bill_aug
            9 -> R.drawable.bank_card_bill_sep
            10 -> R.drawable.bank_card_bill_oct
            11 -> R.drawable.bank_card_bill_nov
            12 -> R.drawable.bank_card_bill_dec
            else -> R.drawable.bank_card_bill_jan
        }
        return Res.getDrawable(res)
    }

    companion object {
        /**
         * Any other view type is treated as a detail row by refreshView and getLayoutId.
         */
        const val TYPE_HEADER = 1
    }
}
