/*
 * Binds goods order items to rows: the base adapter takes the row layout from getLayoutId and
 * calls refreshView for each position, which writes the buyer, number, time, target amount and
 * rate into the GoodsTransactionHolder views.
 */
package exchange.impl.design.ui.adapter

import exchange.impl.R
import exchange.impl.model.GoodsTransaction
import lib.chat.ext.plusSpace
import lib.chat.ui.adapter.BaseAdapter
import vector.util.DateUtil
import vector.util.Res

/**
 * Description: 商品订单
 */
class GoodsTransactionAdapter : BaseAdapter<GoodsTransaction, GoodsTransactionHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_exchange_goods_transaction
    }

    override fun refreshView(position: Int, holder: GoodsTransactionHolder) {
        val bean = getItem(position)
        // When the item is null nothing is written and no click is registered here.
        bean?.let {
            holder.tvBuyerName.text = bean.buyerName
            holder.tvGoodsId.text = Res.getString2(R.string.exchange_number).plusSpace(bean.goodsId)
            holder.tvCreateTime.text = DateUtil.formatTime(bean.createTime, "yyyy-MM-dd HH:mm")
            holder.tvTargetAmount.text = bean.targetAmount
            holder.tvTargetCurrency.text = bean.targetCurrency
            // Unlike the settlement list, the rate line carries no currency suffix.
            holder.tvRate.text = Res.getString2(R.string.exchange_rate).plusSpace(bean.exchangeRate)
        }
    }


}
