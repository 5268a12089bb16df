/*
 * Holds the views of one offer row in the settlement list, each resolved by id from the row view
 * when it is read. layoutItem is the whole row; the others are text views for the offer's id, time
 * and terms.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.TextView
import exchange.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class GoodsHolder(v: View) : ListViewHolderEx(v) {

    /**
     * The container of the whole row.
     */
    val layoutItem: View by bindView(R.id.exchange_goods_settlement_layout)

    val tvGoodsId: TextView by bindView(R.id.exchange_goods_settlement_tv_goods_id)

    val tvCreateTime: TextView by bindView(R.id.exchange_goods_settlement_tv_create_time)

    val tvLimit: TextView by bindView(R.id.exchange_goods_settlement_tv_limit)

    val tvTargetAmount: TextView by bindView(R.id.exchange_goods_settlement_tv_target_amount)

    val tvTargetCurrency: TextView by bindView(R.id.exchange_goods_settlement_tv_target_currency)

    val tvSourceAmount: TextView by bindView(R.id.exchange_goods_settlement_tv_source_amount)

    val tvSourceCurrency: TextView by bindView(R.id.exchange_goods_settlement_tv_source_currency)

    val tvRate: TextView by bindView(R.id.exchange_goods_settlement_tv_rate)
}
