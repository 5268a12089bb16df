/*
 * Plain serializable holder that each of these replies fills in part; fields a reply leaves out
 * keep their defaults: empty text, zero or null lists.
 */
package lxtx.im.model

import lxtx.im.model.wallet.VirtualInfo
import java.io.Serializable

/**
 * YuEBao balance of one coin. The backend sends the same shape for the home page (earnings and
 * their charts), for a transfer in or out (leftAmount, fee) and for one payment detail row
 * (typeName, amount, createTime, type). Amounts and rates are text.
 */
class Balance : Serializable {
    var coinId = ""
    var coinName = ""
    var totalAmount = ""
    var leftAmount = ""
    var fee = ""
    var yesterdayEarnings = ""
    var accumulatedEarnings = ""
    var tenThousandEarnings = ""
    var sevenDayAnnualizedRate = ""
    var rakeBackPercentage = ""
    /**
     * Time of the last earnings update as a Long; zero when the reply leaves it out.
     */
    var updateEarningsTime: Long = 0
    /**
     * The coins to choose from; null when the reply has none.
     */
    var coinList: List<VirtualInfo>? = null
    var tenThousandEarningsList: MutableList<LineChartData>? = null
    var earningsList: MutableList<LineChartData>? = null
    var sevenDayAnnualizedRateList: MutableList<LineChartData>? = null

    var type = 0
    var typeName = ""
    var amount = ""
    var remarks = ""
    var createTime: Long = 0
}
