/*
 * Holds the text views of one merchant row in the exchange merchant list. Each view is resolved by
 * id through bindView from the row view passed in.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.TextView
import exchange.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class ExchangeListMerchantAdapterVH(v: View) : ListViewHolderEx(v) {

    val tvMerchantName: TextView by bindView(R.id.exchange_list_merchant_tv_name)

    val tvCreditScore: TextView by bindView(R.id.exchange_list_merchant_tv_credit_score)

    val tvSevenDayVolume: TextView by bindView(R.id.exchange_list_merchant_tv_seven_day_volume)

    /**
     * The target side's total amount and its currency sit in separate views.
     */
    val tvTargetTotalAmount: TextView by bindView(R.id.exchange_list_merchant_tv_target_total_amount)

    val tvTargetCurrency: TextView by bindView(R.id.exchange_list_merchant_tv_target_currency)

    val tvLimit: TextView by bindView(R.id.exchange_list_merchant_tv_limit)

    val tvDistance: TextView by bindView(R.id.exchange_list_merchant_tv_distance)
}
