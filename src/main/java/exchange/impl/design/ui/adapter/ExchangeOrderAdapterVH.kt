/*
 * Holds the views of one exchange order row and can run a countdown on it. Views are bound lazily
 * from the row layout and exposed a second time under the names the adapter binds by.
 * setCountdownTime starts a one-second CountDownTimer whose ticks write hh:mm:ss into tvCountDown
 * through addZero, and whose end posts the order id on Bus.
 */
package exchange.impl.design.ui.adapter

import android.os.CountDownTimer
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import exchange.impl.R as ExchangeResource
import lib.chat.Bus
import vector.adapter.ListViewHolderEx
import vector.ext.bind.bindView

class ExchangeOrderAdapterVH(v: View) : ListViewHolderEx(v) {

    /**
     * Last timer started by setCountdownTime; a later non-null call replaces it.
     */
    var countDownTimer: CountDownTimer? = null
    val tvYears: TextView by bindView(ExchangeResource.id.exchange_order_time_tv)
    val tvName: TextView by bindView(ExchangeResource.id.exchange_order_tv_name)
    val ivCountdown: ImageView by bindView(ExchangeResource.id.exchange_order_iv_countdown)
    val tvCountDown: TextView by bindView(ExchangeResource.id.exchange_order_tv_countdown_time)
    val tvStatus: TextView by bindView(ExchangeResource.id.exchange_order_tv_status)
    val layoutExchange: View by bindView(ExchangeResource.id.exchange_order_exchange_layout)
    val tvExchangeNum: TextView by bindView(ExchangeResource.id.exchange_order_tv_exchange_num)
    val tvExchangeCurrency: TextView by bindView(ExchangeResource.id.exchange_order_tv_exchange_currency)
    val layoutObtain: View by bindView(ExchangeResource.id.exchange_order_exchange_obtain_layout)
    val tvExchangeObtainNum: TextView by bindView(ExchangeResource.id.exchange_order_tv_exchange_number)
    val tvObtainNum: TextView by bindView(ExchangeResource.id.exchange_order_tv_obtain_number)
    val tvExchangeRate: TextView by bindView(ExchangeResource.id.exchange_order_tv_exchange_rate)
    val tvNumber: TextView by bindView(ExchangeResource.id.exchange_order_tv_number)
    val tvCreateTime: TextView by bindView(ExchangeResource.id.exchange_order_tv_create_time)

    // Names the adapter binds by.
    val tvYears2 get() = tvYears
    val tvName3 get() = tvName
    val ivCountdown2 get() = ivCountdown
    val tvCountDown2 get() = tvCountDown
    val tvStatus2 get() = tvStatus
    val layoutExchange2 get() = layoutExchange
    val tvExchangeNum2 get() = tvExchangeNum
    val tvExchangeCurrency2 get() = tvExchangeCurrency
    val layoutObtain2 get() = layoutObtain
    val tvExchangeObtainNum2 get() = tvExchangeObtainNum
    val tvObtainNum2 get() = tvObtainNum
    val tvExchangeRate2 get() = tvExchangeRate
    val tvNumber2 get() = tvNumber
    val tvCreateTime2 get() = tvCreateTime

    /**
     * When time is null, no timer is started and the field's current value is returned, which is
     * either an earlier timer or null.
     */
    fun setCountdownTime(time: Long?, orderId: String): CountDownTimer? {
        if (time != null) {
            countDownTimer = object : CountDownTimer(time, 1000) {
                override fun onTick(millisUntilFinished: Long) {
                    // Whole seconds left, truncated, so 3,725,400 ms gives 3725.
                    var second = (millisUntilFinished / 1000).toInt()
                    var hour: Int = 0
                    var minute: Int = 0
                    // From an hour up, 3725 splits into 1 h, (3725 % 3600) / 60 = 2 min and 3725 %
                    // 60 = 5 s. Below an hour, 754 gives 0 h, 12 min and 34 s. Hours are not
                    // capped, so 100 h or more prints three digits.
                    if (second >= ONE_HOUR) {
                        hour = second / ONE_HOUR
                        minute = (second % ONE_HOUR) / SIXTY
                        second %= SIXTY
                    } else {
                        hour = 0
                        minute = second / SIXTY
                        second %= SIXTY
                    }
                    // Each part is padded and followed by a colon except the seconds, so 1, 2 and
                    // 5 become 01:02:05.
                    val temp = addZero(hour, "", COLON)
                    val temp2 = addZero(minute, temp, COLON)
                    val temp3 = addZero(second, temp2, "")
                    tvCountDown.text = temp3
                }

                override fun onFinish() {
                    // Posts event code 1000 with this row's order id once the countdown reaches
                    // zero.
                    Bus.bus.send(1000, orderId)
                }
            }.apply { start() }
        }
        return countDownTimer
    }

    // Appends the value to str, zero-padded to two digits, followed by sign.
    private fun addZero(data: Int, str: String, sign: String): String {
        // Only values below 10 get a leading zero, so 7 becomes 07 and 12 stays 12.
        return if (data < TEX)
            "${str}0$data$sign"
        else
            "$str$data$sign"
    }

    companion object {
        private const val ONE_HOUR = 60 * 60
        private const val SIXTY = 60
        private const val TEX = 10
        private const val COLON = ":"
    }
}
