/*
 * Loads the balance home data for one coin through the repo and splits the response into separate
 * Live values, most of them localized labels. getHomeData starts from the saved coin. On success
 * it saves the returned coin, fills the text fields and turns three chart lists into date and
 * value series. Those series are published through liveMapData and liveMapAmount, and the rate
 * goes out on Bus. init must run before a response arrives, so that liveTotal can drive
 * liveTotalAmount.
 */
package lxtx.im.design.viewModel.yuebao

import lxtx.im.app.R
import lxtx.im.design.repo.yuebao.PaymentDetailsListRepo
import lxtx.im.facade.SpUser
import lxtx.im.model.Balance
import lxtx.im.model.LineChartData
import lxtx.im.model.wallet.VirtualInfo
import app.live.ActionLive
import app.live.Live
import lib.chat.Bus
import lib.chat.ext.obtainTip
import lib.chat.ext.plusSpace
import lib.chat.ext.toFloat
import lib.chat.ui.viewModel.BaseViewModel
import vector.util.DateUtils
import vector.util.Res
import app.live.onError
import app.live.onSuccess

class HomeViewModel : BaseViewModel() {
    private val homeRepo = PaymentDetailsListRepo()
    val liveHome = homeRepo.liveHome
    val liveYesterdayEarning = Live<String>()
    val liveYesterdayEarningAmount = Live<String>()
    val liveTotalAmount = Live<String>()
    val liveAccumulatedEarnings = Live<String>()
    val liveAccumulatedEarningsAmount = Live<String>()
    val liveAverageEarningsAmount = Live<String>()

    //千元收益
    val liveThousandsIncome = Live<String>()
    val liveThousandsIncomeAmount = Live<String>()
    val livePercentage = Live<String>()
    val liveCoinType = Live<String>()

    val liveSupportCoin = Live<String>()//币种支持

    var liveLineCartData = Live<Balance>()
    /**
     * Both chart maps use the same keys: 0 holds earnings, 1 holds the seven-day rate and 2 holds
     * the ten-thousand earnings.
     */
    var liveMapData = Live<MutableMap<Int, MutableList<String>>>()
    var liveMapAmount = Live<MutableMap<Int, MutableList<Float>>>()

    var coinId: String? = null
    var coinName: String = ""
    var totalAmount: String = ""
    var liveTotal: Live<String> = Live()
    var liveErrorDialog: Live<String> = Live()
    var liveSelectCoin: Live<String> = Live()
    val coinList = ArrayList<VirtualInfo>()

    /**
     * These maps are created once and reused across calls. Each handler replaces only its own key,
     * so if a later response has a null list, the previous series for that key stays.
     */
    private val dataMap: MutableMap<Int, MutableList<String>> by lazy { mutableMapOf<Int, MutableList<String>>() }
    private val amountMap: MutableMap<Int, MutableList<Float>> by lazy { mutableMapOf<Int, MutableList<Float>>() }

    /** The coin the home shows, null until the first home data arrives. */
    fun selectedCoinId(): String? = coinId

    override fun init() {
        // coinName is assigned before liveTotal in getHomeData, so this label always shows the
        // current response's coin.
        liveTotal.observe {
            liveTotalAmount.setValue(Res.getString2(R.string.balance_home_total_amount).format(it.plusSpace(coinName)))
        }
    }

    fun getHomeData(): ActionLive<Balance> {
        // Prefer the coin that was selected last time
        SpUser.instance.getBalanceSelectedCoin()?.let { coinId = it }
        return homeRepo.getHomeData(coinId = coinId).onSuccess {
            // Saving the returned coin makes the next getHomeData request that coin.
            SpUser.instance.saveBalanceSelectedCoin(it.coinId)
            coinId = it.coinId
            coinName = it.coinName
            totalAmount = it.totalAmount
            liveSelectCoin.setValue(it.coinName)
            liveYesterdayEarning.setValue(Res.getString2(R.string.balance_home_earnings_yesterday).format(it.coinName))
            liveYesterdayEarningAmount.setValue(it.yesterdayEarnings)

            liveTotal.setValue(it.totalAmount)
            liveAccumulatedEarnings.setValue(Res.getString2(R.string.balance_home_accumulated_earnings).format(it.coinName))
            liveAccumulatedEarningsAmount.setValue(it.accumulatedEarnings)

            liveAverageEarningsAmount.setValue(it.sevenDayAnnualizedRate)

            liveThousandsIncome.setValue(Res.getString2(R.string.balance_home_thousands_of_income).format(it.coinName))
            liveThousandsIncomeAmount.setValue(it.tenThousandEarnings)

            // The percentage is a string, so a value of "5" is shown as "5%".
            liveCoinType.setValue(Res.getString2(R.string.balance_home_percentage).format(it.rakeBackPercentage + "%"))

            liveSupportCoin.setValue(it.coinName)

            // coinList is only replaced when the response has a list. Names are joined without
            // spaces, so coins A, B and C give "A,B,C".
            it.coinList?.let {
                coinList.clear()
                coinList.addAll(it)
                var builder = StringBuilder()
                for (i in it.indices) {
                    builder.append(it[i].coinName)
                    if (i != it.size - 1) {
                        builder.append(",")
                    }
                }
                livePercentage.setValue(
                    Res.getString2(R.string.balance_home_currency_content).format(builder.toString())
                )
            }

            it.tenThousandEarningsList?.let { handleTenThousandDate(it) }
            it.earningsList?.let { handleEarning(it) }
            it.sevenDayAnnualizedRateList?.let { handleSevenDay(it) }

            // Both maps are published after all three handlers have run, so observers get complete
            // series. The same map instances are posted on every call.
            liveMapData.setValue(dataMap)
            liveMapAmount.setValue(amountMap)

            liveLineCartData.setValue(it)

            // Other listeners get the rate as text under event 177, so "3.2" is posted as "3.2%".
            Bus.get().post(177, it.sevenDayAnnualizedRate + "%")

        }.onError {
            // On failure, only the error tip is posted and every other Live keeps its old value.
            liveErrorDialog.setValue(obtainTip(it))
        }
    }

    private fun handleTenThousandDate(tenThousandEarningsList: MutableList<LineChartData>) {
        val dateArr: MutableList<String> = ArrayList()
        val tenThousandEarnings = ArrayList<kotlin.Float>()
        for (data in tenThousandEarningsList) {
            // Dates and values are appended in step, so index i in both lists is the same chart
            // point.
            dateArr.add(DateUtils.format(data.date, "MM-dd"))
            tenThousandEarnings.add(data.amount.toFloat())
        }
        dataMap[2] = dateArr
        amountMap[2] = tenThousandEarnings
    }

    private fun handleEarning(tenThousandEarningsList: MutableList<LineChartData>) {
        val dateArr: MutableList<String> = ArrayList()
        val earnings = ArrayList<kotlin.Float>()
        for (data in tenThousandEarningsList) {
            dateArr.add(DateUtils.format(data.date, "MM-dd"))
            earnings.add(data.amount.toFloat())
        }
        // Fills key 0 from each entry's amount.
        amountMap[0] = earnings
        dataMap[0] = dateArr
    }

    private fun handleSevenDay(tenThousandEarningsList: MutableList<LineChartData>) {
        val dateArr: MutableList<String> = ArrayList()
        val sevenDay = ArrayList<kotlin.Float>()
        for (data in tenThousandEarningsList) {
            dateArr.add(DateUtils.format(data.date, "MM-dd"))
            // Unlike the other two handlers, this one plots each entry's rate, not its amount.
            sevenDay.add(data.rate.toFloat())
        }
        amountMap[1] = sevenDay
        dataMap[1] = dateArr
    }

}
