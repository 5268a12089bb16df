/*
 * One holder serves both merchant row layouts on the exchange map. Each view is looked up only
 * when its property is read, so a search-layout row simply leaves the credit score and limit views
 * unread.
 */
package exchange.impl.design.ui.adapter

import android.view.View
import android.widget.TextView
import exchange.impl.R
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

/**
 * Merchant row of the exchange map, in the list layout or in the search layout; the search
 * layout has no credit score and no limit.
 */
class MerchantSwapVH(v: View) : ListViewHolderEx(v) {

    val merchantNameView: TextView by bindView(R.id.exchange_merchant_tv_name)

    val sevenDayView: TextView by bindView(R.id.exchange_merchant_tv_seven_day)

    val creditScoreView: TextView by bindView(R.id.exchange_merchant_tv_credit_score)

    val usdAmountView: TextView by bindView(R.id.exchange_merchant_tv_amount)

    val cnyLimitView: TextView by bindView(R.id.exchange_merchant_tv_limit)

    val distanceView: TextView by bindView(R.id.exchange_merchant_tv_distance)

    // navigate button
    val statusView: View by bindView(R.id.tv_nav)

    /**
     * The order button, beside the navigate button.
     */
    val orderView: View by bindView(R.id.tv_order)
}
