/*
 * Binds settlement-list goods items to rows: the base adapter takes the row layout from
 * getLayoutId and calls refreshView for each position, which reads the item and writes labelled
 * values into the GoodsHolder views and registers the row for clicks.
 */
package exchange.impl.design.ui.adapter

import exchange.impl.R
import exchange.impl.model.GoodsListTransaction
import lib.chat.ext.plusSpace
import lib.chat.ui.adapter.BaseAdapter
import vector.util.DateUtil
import vector.util.Res

/**
 * Description: 商品结算列表
 */
class GoodsListTransactionAdapter : BaseAdapter<GoodsListTransaction, GoodsHolder>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_exchange_goods_settlement
    }

    override fun refreshView(position: Int, holder: GoodsHolder) {
        val bean = getItem(position)
        // A null item skips every assignment, so the holder keeps whatever texts it showed before.
        bean?.let {
            holder.tvGoodsId.text = Res.getString2(R.string.exchange_number).plusSpace(bean.goodsId)
            holder.tvCreateTime.text = DateUtil.formatTime(bean.createTime, "yyyy-MM-dd HH:mm")
            // Built as limit label plusSpace min, then "～" and max, then plusSpace source
            // currency; e.g. min 100, max 500, currency USD gives label, 100～500, USD in that
            // order.
            holder.tvLimit.text = (Res.getString2(R.string.exchange_limit).plusSpace(bean.minAmount) + "～" + bean.maxAmount).plusSpace(bean.sourceCurrency)
            holder.tvTargetAmount.text = bean.targetAmount
            holder.tvTargetCurrency.text = bean.targetCurrency
            holder.tvSourceAmount.text = bean.sourceAmount
            holder.tvSourceCurrency.text = bean.sourceCurrency
            holder.tvRate.text = Res.getString2(R.string.exchange_rate).plusSpace(bean.exchangeRate).plusSpace(bean.sourceCurrency)
            // Only rows with a non-null item get the click registration, keyed by this position.
            setOnViewClick(position, holder.layoutItem)
        }
    }
}
