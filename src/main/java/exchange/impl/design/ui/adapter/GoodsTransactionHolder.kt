/*
 * Holds the text views of one completed transaction row of an offer, each resolved by id from the
 * row view: the buyer, the offer id, the time, the target amount and currency, and the rate.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.TextView
import exchange.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class GoodsTransactionHolder(v: View) : ListViewHolderEx(v) {

    val tvBuyerName: TextView by bindView(R.id.exchange_goods_transaction_tv_buyer_name)

    val tvGoodsId: TextView by bindView(R.id.exchange_goods_transaction_tv_goods_id)

    val tvCreateTime: TextView by bindView(R.id.exchange_goods_transaction_tv_create_time)

    val tvTargetAmount: TextView by bindView(R.id.exchange_goods_transaction_tv_target_amount)

    val tvTargetCurrency: TextView by bindView(R.id.exchange_goods_transaction_tv_target_currency)

    val tvRate: TextView by bindView(R.id.exchange_goods_transaction_tv_rate)
}
