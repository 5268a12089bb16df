/*
 * Lists balance transactions, each row showing the type name, a coin amount, a timestamp to the
 * second and the remaining balance.
 */
package lxtx.im.design.ui.adapter.yuebao

import lxtx.im.app.R
import lxtx.im.model.Balance
import lib.chat.ext.plusSpace
import lib.chat.ui.adapter.BaseAdapter
import vector.util.DateUtils
import vector.util.Res

/**
 * 余额支出、收益详情列表
 */
class PaymentDetailsListAdapter : BaseAdapter<Balance, PaymentDetailsListVH>() {

    override fun getLayoutId(): Int = R.layout.layout_item_yuebao_payment_details_list

    override fun refreshView(position: Int, holder: PaymentDetailsListVH) {
        getItem(position)?.let {
            holder.tvTypeName.text = it.typeName
            holder.tvAmount.text = it.amount.plusSpace(it.coinName)
            holder.tvTime.text = DateUtils.format(it.createTime, "yyyy-MM-dd HH:mm:ss")
            // The balance_payment_details string serves as a format pattern that takes the
            // remaining amount joined with the coin name.
            holder.tvLeftAmount.text =
                Res.getString2(R.string.balance_payment_details).format(it.leftAmount.plusSpace(it.coinName))
            // Types 2 and 3 color the amount color_0a0b13 and all others color_ff6f14; both
            // branches set a color, so a recycled holder never keeps the previous row's color.
            if (it.type == 2 || it.type == 3) {
                holder.tvAmount.setTextColor(Res.getColor(R.color.color_0a0b13))
            } else {
                holder.tvAmount.setTextColor(Res.getColor(R.color.color_ff6f14))
            }
        }
    }

}
