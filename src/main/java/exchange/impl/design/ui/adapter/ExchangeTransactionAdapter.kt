/*
 * Shows exchange order details as two row kinds, chosen by each item's type. Type 1 uses the
 * launch layout with a source-to-target label. Any other type uses the detail layout with volume,
 * amounts, range and pull-off state. Bound views report clicks through bindClick with the row
 * position, and deleteData drops detail rows by goods id.
 */
package exchange.impl.design.ui.adapter

import exchange.impl.R as ExchangeResource
import exchange.impl.model.ExchangeOrderDetail
import vector.adapter.MultiAdapterEx
import vector.ext.remove2
import vector.ext.ui.gone
import vector.ext.ui.visible
import vector.util.Res

class ExchangeTransactionAdapter : MultiAdapterEx<ExchangeOrderDetail, ExchangeTransactionVH>() {

    override fun getLayoutId(itemType: Int) =
        if (itemType == 1) {
            ExchangeResource.layout.layout_item_exchange_transaction_launch
        } else {
            ExchangeResource.layout.layout_item_exchange_transaction_detail
        }

    /**
     * A missing item falls back to type 1, the launch layout.
     */
    override fun getItemViewType(position: Int) = getItemOrNull(position)?.type ?: 1

    override fun refreshView(position: Int, holder: ExchangeTransactionVH, itemType: Int) {
        getItemOrNull(position)?.let {
            if (itemType == 1) {
                // Target is passed before source, so the string's placeholders receive them in
                // that order.
                holder.tvSourceToTarget.text = Res.getString(ExchangeResource.string.exchange_source_to_target).format(it.target, it.source)
                bindClick(position, holder.launchView)
            } else {
                holder.tvVolume.text = Res.getString(ExchangeResource.string.exchange_volume).format(it.volume)
                holder.tvVolumePercentage.text = it.volumePercentage
                holder.tvTargetAmount.text = it.targetAmount
                holder.tvTargetCurrency.text = it.targetCurrency
                holder.tvTargetAmountRemains.text = it.targetAmountRemains
                holder.tvRemainsCurrency.text = it.targetCurrency
                // For example, 10, 500 and USD become 10~500 USD.
                holder.tvAmountRange.text = it.minAmount + "~" + it.maxAmount + " " + it.sourceCurrency
                // Holders are reused, so the else branch must make these views visible again after
                // a flag of 1 has hidden them.
                if (it.pullOffFlag == 1) {
                    holder.tvObtain.text = Res.getString(ExchangeResource.string.exchange_close)
                    holder.ivExchange.gone()
                    holder.btnPullOff.gone()
                    holder.viewLine.gone()
                } else {
                    holder.tvObtain.text = Res.getString(ExchangeResource.string.exchange_obtained)
                    holder.ivExchange.visible()
                    holder.btnPullOff.visible()
                    holder.viewLine.visible()
                }
                bindClick(position, holder.tvObtain)
                bindClick(position, holder.btnPullOff)
                bindClick(position, holder.tvDelete)
            }

        }
    }

    /**
     * Only type 2 rows with this goodsId are removed. The whole list is then redrawn, even when
     * there is no data list.
     */
    fun deleteData(goodsId: String) {
        getDataList()?.remove2 {
            it.type == 2 && it.goodsId == goodsId
        }
        notifyDataSetChanged()
    }

}
