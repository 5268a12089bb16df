/*
 * Turns the agent rebate record from the repository into display strings for the rebate screen.
 * init registers an observer on the repository's live rebate info, and each emission fills every
 * derived Live field below, inserting the coin name held in coinName. Because of this, setCoinInfo
 * should run before the data arrives. getAgentRebate starts the fetch, and getPercentageContent
 * later reads the percentage string back out of livePercentage.
 */
package lxtx.im.design.viewModel.yuebao

import android.text.Spannable
import android.text.SpannableString
import android.text.style.AbsoluteSizeSpan
import lxtx.im.app.R
import lxtx.im.design.repo.yuebao.AgentRebateRepo
import lxtx.im.model.yuebao.AgentRebate
import app.live.ActionLive
import app.live.Live
import lib.chat.ext.plusSpace
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseViewModel
import app.live.onFailure
import vector.fit.DensityConverter
import vector.util.Res

class AgentRebateViewModel : BaseViewModel() {

    val repo = AgentRebateRepo()

    val liveRebateInfo = repo.liveRebateInfo
    val livePercentage = Live<String>()
    val liveYesterdayEarningsCoin = Live<String>()
    val liveTotalEarningsCoin = Live<String>()
    val liveYesterdayEarnings = Live<String>()
    val liveTotalEarnings = Live<String>()
    val liveInviteNum = Live<String>()
    val livecalculate = Live<String>()
    val liveExampleContent = Live<String>()
    val livecalculateResult = Live<String>()

    /**
     * Read only when a rebate record arrives, so changing it afterwards does not update strings
     * that were already emitted.
     */
    var coinName = ""

    override fun init() {
        liveRebateInfo.observe {
            livePercentage.value = it.percentage
            liveYesterdayEarningsCoin.value = String.format(Res.getString2(R.string.balance_rebate_yesterday), coinName)
            liveTotalEarningsCoin.value = String.format(Res.getString2(R.string.balance_rebate_total), coinName)
            liveYesterdayEarnings.value = it.yesterdayEarning
            liveTotalEarnings.value = it.accumulatedEarnings
            liveInviteNum.value = String.format(Res.getString2(R.string.balance_rebate_invite_num), it.numberOfInvitations)
            livecalculate.value = String.format(Res.getString2(R.string.balance_rebate_income_calculation), it.percentage)
            liveExampleContent.value = String.format(Res.getString2(R.string.balance_rebate_example_content), coinName, coinName)
            // The rebate amount is joined with the coin name through plusSpace before formatting,
            // while the percentage goes in unchanged.
            livecalculateResult.value = String.format(Res.getString2(R.string.balance_rebate_calculation_result), it.percentage, it.rakeBackAmount.plusSpace(coinName))
        }
    }

    fun setCoinInfo(coinName: String) {
        this.coinName = coinName
    }

    /**
     * Failures show a toast; a successful result reaches the fields above through the
     * liveRebateInfo observer registered in init.
     */
    fun getAgentRebate(coinId: String): ActionLive<AgentRebate> = repo.getAgentRebate(coinId).onFailure { toast(it) }

    /**
     * Relies on livePercentage having been set by a rebate record, since its current value is
     * concatenated directly into the text.
     */
    fun getPercentageContent(): SpannableString {
        val front = Res.getString2(R.string.balance_rebate_percentage_front)
        val behind = Res.getString2(R.string.balance_rebate_percentage_behind)
        val s = front + livePercentage.value + behind
        val end = front + livePercentage.value
        val spannable = SpannableString(s)
        // only the percentage value is shown in the larger size
        val sizeSpan = AbsoluteSizeSpan(DensityConverter.dp2px(50))
        // The span runs from front.length up to end.length, so a 3-character front and a
        // percentage of "12%" enlarge characters 3 to 6.
        spannable.setSpan(sizeSpan, front.length, end.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return spannable
    }
}
