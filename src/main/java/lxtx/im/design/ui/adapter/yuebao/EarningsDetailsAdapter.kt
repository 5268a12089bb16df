/*
 * Binds LineChartData rows to EarningsDetailsListVH, showing each date as yyyy-MM-dd plus either a
 * percent rate or a coin amount, as chosen through setStyle, which then redraws every row.
 */
package lxtx.im.design.ui.adapter.yuebao

import lxtx.im.app.R
import lxtx.im.model.LineChartData
import lib.chat.ext.plusSpace
import lib.chat.ui.adapter.BaseAdapter
import vector.ext.Strings
import vector.util.DateUtils

class EarningsDetailsAdapter : BaseAdapter<LineChartData, EarningsDetailsListVH>() {

    var coinName: String = ""
    var type = 0

    override fun getLayoutId(): Int = R.layout.layout_yuebao_item_income

    override fun refreshView(position: Int, holder: EarningsDetailsListVH) {
        val data = getItem(position)
        data?.let {
            holder.tvTime.text = DateUtils.format(it.date, "yyyy-MM-dd")
            // Type 1 shows the rate; any other value, including the default 0, shows the amount
            // followed by coinName.
            if (type == 1) {
                holder.tvAmount.text = it.rate.plusSpace("%")
            } else {
                holder.tvAmount.text = it.amount.plusSpace(coinName)
            }
        }
    }

    fun setStyle(coinName: String, type: Int) {
        if (Strings.isNotEmpty(coinName)) {
            this.coinName = coinName
        }
        this.type = type
        notifyDataSetChanged()

    }

}
