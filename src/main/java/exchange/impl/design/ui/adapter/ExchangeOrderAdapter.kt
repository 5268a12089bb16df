/*
 * Shows exchange orders mixed with date header rows. The item's type picks both the layout and the
 * binding: type 1 binds a date header and type 2 binds an order. Order rows show the counterpart
 * name according to identity, then set visibility, colour and amounts by status. Unpaid orders
 * with time left get a countdown timer from the holder. The adapter cancels that timer when the
 * holder is rebound or recycled. It also keeps the timer in a map so cancelCountdownTimers can
 * stop all of them.
 */
package exchange.impl.design.ui.adapter

import android.os.CountDownTimer
import android.util.SparseArray
import android.view.View
import exchange.impl.R
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.ext.plusSpace
import vector.adapter.MultiAdapterEx
import vector.ext.ListUtils
import vector.ext.ui.ViewUtils
import vector.util.DateUtils
import vector.util.Res

class ExchangeOrderAdapter : MultiAdapterEx<ExchangeOrderDetail, ExchangeOrderAdapterVH>() {
    var identity = 1 // 1：用户查看 2：商家查看
    /**
     * Keyed by the countdown TextView's hashCode, so rebinding the same holder overwrites that
     * holder's earlier entry instead of adding one.
     */
    private val countDownTimerMap = SparseArray<CountDownTimer>()

    override fun refreshView(position: Int, holder: ExchangeOrderAdapterVH, itemType: Int) {
        val orderDetail = getItem(position) as ExchangeOrderDetail? ?: return
        // Compares itemType against 1: type 1 rows are date headers and show only dateTitle, and
        // every other type is bound as an order.
        when (1) {
            itemType -> {
                holder.tvYears2.text = orderDetail.dateTitle
            }
            else -> {
                // With identity 1 the row shows the merchant, and with any other value it shows
                // the buyer.
                when (1) {
                    identity -> {
                        holder.tvName3.text = orderDetail.merchantName
                    }
                    else -> {
                        holder.tvName3.text = orderDetail.buyerName
                    }
                }
                // Status 4, 1 and 2 each get their own layout; any other code, including unknown
                // ones, falls to the cancelled look.
                when (orderDetail.status) {
                    4 -> { // paid
                        ViewUtils.hide(holder.layoutObtain2)
                        holder.layoutExchange2.visibility = View.VISIBLE
                        ViewUtils.hide(holder.ivCountdown2)
                        ViewUtils.hide(holder.tvCountDown2)
                        holder.tvStatus2.setTextColor(Res.getColor(R.color.text_title))
                        holder.tvStatus2.text = Res.getString2(R.string.exchange_paid)
                        holder.tvExchangeNum2.text = orderDetail.targetAmount
                        holder.tvExchangeCurrency2.text = orderDetail.targetCurrency
                    }
                    1 -> { // unpaid
                        ViewUtils.hide(holder.layoutObtain2)
                        holder.layoutExchange2.visibility = View.VISIBLE
                        holder.ivCountdown2.visibility = View.VISIBLE
                        holder.tvCountDown2.visibility = View.VISIBLE
                        // A recycled holder may still carry a running timer from its previous
                        // order; cancelling it first keeps two timers from writing into the same
                        // countdown view.
                        if (null != holder.countDownTimer) {
                            holder.countDownTimer?.let {
                                it.cancel()
                            }
                            holder.countDownTimer = null
                        }
                        if (orderDetail.countdown > 0) {
                            // setCountdownTime may return null, in which case nothing is stored in
                            // the map.
                            holder.setCountdownTime(orderDetail.countdown, orderDetail.orderId)?.let {
                                countDownTimerMap.put(holder.tvCountDown2.hashCode(), it)
                            }
                        }
                        holder.tvStatus2.setTextColor(Res.getColor(R.color.exchange_color_ffb300))
                        holder.tvStatus2.text = Res.getString2(R.string.exchange_unpaid)
                        holder.tvExchangeNum2.text = orderDetail.targetAmount
                        holder.tvExchangeCurrency2.text = orderDetail.targetCurrency
                    }
                    2 -> { // completed
                        ViewUtils.hide(holder.layoutExchange2)
                        holder.layoutObtain2.visibility = View.VISIBLE
                        ViewUtils.hide(holder.ivCountdown2)
                        ViewUtils.hide(holder.tvCountDown2)
                        holder.tvStatus2.setTextColor(Res.getColor(R.color.text_title))
                        holder.tvStatus2.text = Res.getString2(R.string.exchange_completed)
                        holder.tvExchangeObtainNum2.text = plusSpace(orderDetail.targetAmount, orderDetail.targetCurrency)
                        holder.tvObtainNum2.text = plusSpace(orderDetail.sourceAmount, orderDetail.sourceCurrency)
                    }
                    else -> { // cancelled
                        ViewUtils.hide(holder.layoutObtain2)
                        holder.layoutExchange2.visibility = View.VISIBLE
                        ViewUtils.hide(holder.ivCountdown2)
                        ViewUtils.hide(holder.tvCountDown2)
                        holder.tvStatus2.setTextColor(Res.getColor(R.color.exchange_color_878b9f))
                        holder.tvStatus2.text = Res.getString2(R.string.exchange_cancel)
                        holder.tvExchangeNum2.text = orderDetail.targetAmount
                        holder.tvExchangeCurrency2.text = orderDetail.targetCurrency
                    }
                }

                // The rate and source currency are joined with no separator, e.g. "7.1" and "CNY"
                // give "7.1CNY".
                holder.tvExchangeRate2.text = orderDetail.exchangeRate + orderDetail.sourceCurrency
                holder.tvNumber2.text = orderDetail.orderId
                // With no createTime, the text view keeps whatever it showed before.
                orderDetail.createTime?.let {
                    holder.tvCreateTime2.text = DateUtils.format(it, "yyyy-MM-dd HH:mm")
                }
            }
        }
    }

    /**
     * Type 2 maps to the order layout and every other type to the time header layout, matching the
     * type 1 fallback in getItemViewType.
     */
    override fun getLayoutId(itemType: Int): Int =
        if (2 == itemType) R.layout.layout_item_exchange_order else R.layout.layout_item_exchange_order_time

    override fun getItemViewType(position: Int): Int {
        // A missing item is treated as a header row.
        return (getItem(position) as ExchangeOrderDetail?)?.type ?: 1
    }

    /**
     * Stops the countdown as soon as the row leaves the screen; the map entry stays, and
     * cancelling an already cancelled CountDownTimer is harmless.
     */
    override fun onViewRecycled(holder: ExchangeOrderAdapterVH) {
        holder.countDownTimer?.let {
            it.cancel()
        }
        holder.countDownTimer = null
    }

    /**
     * Removes only order rows (type 2) with this id, so a date header whose orders are all gone
     * stays in the list; the full notify then rebinds every row.
     */
    fun deleteData(orderId: String) {
        data()?.let { ListUtils.removeIf(it) { 2 == it.type && it.orderId == orderId } }
        notifyDataSetChanged()
    }

    /**
     * Walks the SparseArray by index up to size() and cancels each timer but leaves the entries in
     * place, so calling it again just cancels them again.
     */
    fun cancelCountdownTimers() {
        var index = 0
        while (index < countDownTimerMap.size()) {
            countDownTimerMap.valueAt(index)?.let {
                it.cancel()
            }
            index++
        }
    }
}
