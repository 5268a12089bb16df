/*
 * Fills one row per ExchangeMerchantInfo with the merchant's name, credit score, seven-day volume,
 * target amount and currency, trading limit and distance. Texts that carry a label are built with
 * plusSpace from a localized string and the item's values.
 */
package exchange.impl.design.ui.adapter

import exchange.impl.R
import exchange.impl.model.ExchangeMerchantInfo
import lib.chat.ext.plusSpace
import lib.chat.ui.adapter.BaseAdapter
import vector.util.Res

class ExchangeListMerchantAdapter : BaseAdapter<ExchangeMerchantInfo, ExchangeListMerchantAdapterVH>() {
    override fun getLayoutId(): Int {
        return R.layout.layout_item_exchange_list_merchant
    }

    override fun refreshView(position: Int, holder: ExchangeListMerchantAdapterVH) {
        // A null item leaves the recycled row as it was bound before.
        val merchantInfo = getItem(position) as ExchangeMerchantInfo? ?: return
        holder.tvMerchantName.text = merchantInfo.merchantName
        holder.tvCreditScore.text = merchantInfo.creditScore
        holder.tvSevenDayVolume.text =
            plusSpace(Res.getString2(R.string.exchange_seven_day_volume), merchantInfo.sevenDayAmount)
        holder.tvTargetTotalAmount.text = merchantInfo.targetTotalAmount
        holder.tvTargetCurrency.text = merchantInfo.targetCurrency
        // Built inside out: plusSpace joins the limit label and minAmount, "~" and maxAmount are
        // appended, and the outer plusSpace adds sourceCurrency, so a min of 100 and a max of 500
        // give the label, 100~500 and the currency.
        holder.tvLimit.text = plusSpace(plusSpace(Res.getString2(R.string.exchange_limit), merchantInfo.minAmount) + "~" + merchantInfo.maxAmount, merchantInfo.sourceCurrency)
        holder.tvDistance.text = merchantInfo.distance
        // a tap on the row asks to place the order
        setItemClick(position, holder.itemView)
    }
}
