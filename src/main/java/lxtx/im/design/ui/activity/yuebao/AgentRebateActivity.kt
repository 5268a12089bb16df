/*
 * Shows one coin's agent rebate figures, all supplied by AgentRebateViewModel. The launcher fills
 * coinId and coinName. setViews passes the coin name to the view model and binds each text view to
 * one of its lives. It then requests the rebate info for coinId. retry repeats that same request.
 */
package lxtx.im.design.ui.activity.yuebao

import android.graphics.Color
import android.widget.TextView
import app.live.bindText
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.yuebao.AgentRebateViewModel
import vector.ext.bind.bind
import vector.ext.ui.onClick
import vector.fit.DensityConverter
import vector.util.StatusBarUtil

/**
 * 代理返佣: the rebate percentage of a coin, yesterday's and total rebate, the number of invitees
 * and how the rebate is worked out.
 */
@Creator
class AgentRebateActivity : BaseActivity<AgentRebateViewModel>() {

    /**
     * Sent with each rebate request and passed on to the invitee list.
     */
    @Arg
    var coinId: String = ""

    /**
     * Used in the view model's coin labels and passed on to the invitee list.
     */
    @Arg
    var coinName: String = ""

    private val tvPercentage by bind<TextView>(R.id.agent_rebate_tv_percentage)
    private val tvYesterdayCoin by bind<TextView>(R.id.agent_rebate_tv_yesterday_coin)
    private val tvYesterday by bind<TextView>(R.id.agent_rebate_tv_yesterday)
    private val tvTotalCoin by bind<TextView>(R.id.agent_rebate_tv_total_coin)
    private val tvTotal by bind<TextView>(R.id.agent_rebate_tv_total)
    private val tvInviteNum by bind<TextView>(R.id.agent_rebate_tv_invite_num)
    private val tvCalculate by bind<TextView>(R.id.agent_rebate_tv_calculate)
    private val tvExample by bind<TextView>(R.id.agent_rebate_tv_example)
    private val tvCalculateResult by bind<TextView>(R.id.agent_rebate_tv_calculate_result)

    override val layoutId: Int
        get() = R.layout.activity_agent_rebate

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.balance_rebate_title, R.color.text_title, DensityConverter.dp2px(18), bold = true)
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // The coin name goes in first: the labels are built when the rebate info arrives.
        viewModel.setCoinInfo(coinName)
        tvYesterdayCoin.bindText(viewModel.liveYesterdayEarningsCoin)
        tvYesterday.bindText(viewModel.liveYesterdayEarnings)
        tvTotalCoin.bindText(viewModel.liveTotalEarningsCoin)
        tvTotal.bindText(viewModel.liveTotalEarnings)
        tvInviteNum.bindText(viewModel.liveInviteNum)
        // Opens the invitee list for the same coin and name.
        tvInviteNum.onClick { InvitationListActivityCreator.create(coinId, coinName).get(this) }
        tvCalculate.bindText(viewModel.livecalculate)
        tvExample.bindText(viewModel.liveExampleContent)
        tvCalculateResult.bindText(viewModel.livecalculateResult)
        // The value itself is ignored: each change rebuilds the text from getPercentageContent.
        viewModel.livePercentage.observe(this) {
            tvPercentage.text = viewModel.getPercentageContent()
        }
        load()
    }

    override fun retry() {
        load()
    }

    /**
     * Each call starts a new rebate request for the current coinId, shown through the screen's
     * view state.
     */
    private fun load() = viewModel.getAgentRebate(coinId).withViewState(this)
}
