/*
 * Loads one goods detail through ExchangeRepo and turns it into display strings for a detail
 * screen. Calling requestGoodsDetail starts the fetch and shows any error as a toast. The block
 * passed to liveObserve in liveGoodsDetail copies each GoodsDetail from the repo's live value into
 * the separate Live fields below.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.impl.R
import exchange.impl.design.repo.ExchangeRepo
import exchange.impl.model.GoodsDetail
import lib.chat.ext.liveObserve
import lib.chat.ext.orZero
import lib.chat.ext.plusSpace
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.ActionLive
import app.live.Live
import vector.util.Res
import vector.util.TimeUtil

class ExchangeGoodsDetailViewModel : BaseViewModel() {

    /**
     * Created on first use and shared by the request and the observed detail.
     */
    private val repo by lazy { ExchangeRepo() }

    /**
     * Pattern used for both the creation and the pull-off timestamps.
     */
    private val dateFormat = "yyyy-MM-dd HH:mm"

    val liveGoodsNum = Live<String>()

    val liveOrigin = Live<String>()

    val liveTarget = Live<String>()

    val liveRate = Live<String>()

    val liveLimit = Live<String>()

    val livePayWay = Live<String>()

    val liveCreateTime = Live<String>()

    val liveOffTime = Live<String>()

    val liveProgress = Live<String>()

    val liveGain = Live<String>()

    val liveCompleteReason = Live<String>()

    val liveRebate = Live<String>()

    val livePullOffVisibility = Live<Int>()

    fun liveGoodsDetail(): Live<GoodsDetail> = liveObserve(repo.liveGoodsDetail) {

        liveGoodsNum.value = it.goodsId

        liveOrigin.value = it.sourceAmount plusSpace it.sourceCurrency

        liveTarget.value = it.targetAmount plusSpace it.targetCurrency

        // The rate is labelled with the source currency, not the target currency.
        liveRate.value = it.exchangeRate plusSpace it.sourceCurrency

        liveLimit.value = "${it.minAmount} ～ ${it.maxAmount}" plusSpace it.sourceCurrency

        livePayWay.value = it.payTypeName

        // A null createTime becomes zero through orZero, but pullOffTime is passed unchanged.
        liveCreateTime.value = TimeUtil.format(it.createTime.orZero(), dateFormat)

        liveOffTime.value = TimeUtil.format(it.pullOffTime, dateFormat)

        liveProgress.value = it.actualSourceAmount plusSpace it.actualSourceCurrency

        liveGain.value = it.actualTargetAmount plusSpace it.actualTargetCurrency

        liveCompleteReason.value = it.remarks

        // The rebate is labelled with the target currency.
        liveRebate.value = it.merchantRebateAmount plusSpace it.targetCurrency

        // This only hides the view and never sets it back to visible.
        if (it.pullOffFlag == 0) livePullOffVisibility.value = View.GONE
    }

    fun requestGoodsDetail(goodsId: String, settlementId: String) =
            repo.getGoodsDetail(goodsId, settlementId).error {
                toast(it)
            }

    /**
     * Only pay type 1 maps to the cash label, and every other value gives an empty string.
     */
    fun getPayTypeName(payType: Int) = when (payType) {

        1 -> Res.getString(R.string.exchange_pay_by_cash)

        else -> ""
    }
}
