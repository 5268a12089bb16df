/*
 * Shows the settlement details for one exchange goods item, identified by goodsId and
 * settlementId, which the generated creator fills through the @Arg fields. setViews binds each
 * text view to its own LiveData in the view model and ties two rows to one visibility source. It
 * then calls retry to start the detail request. The same request runs again whenever retry is
 * invoked. A right-side nav button opens the goods detail and transactions screen for the same
 * goodsId.
 */
package exchange.impl.design.ui.activity

import android.graphics.Color
import android.widget.TextView
import android.view.ViewGroup
import app.live.bindText
import app.live.bindVisibility
import exchange.impl.R
import exchange.impl.design.viewModel.ExchangeGoodsDetailViewModel
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseActivity
import vector.ext.bind.bindView
import vector.util.Res
import vector.util.StatusBarUtil
import vector.util.UIUtil

@Creator
class ExchangeGoodsDetailActivity : BaseActivity<ExchangeGoodsDetailViewModel>(){
    /**
     * Defaults to empty; the value passed through the creator replaces it before setViews uses it
     * in the request.
     */
    @Arg
    var goodsId = ""
    @Arg
    var settlementId = ""

    override val layoutId: Int get() = R.layout.activity_exchange_goods_detail

    override fun initNavBar() {
        addNavBarBlackBackIcon()

        navBar2.mid.setText(R.string.exchange_goods_settlement, R.color.text_title, bold = true)
        navBar2.setBackgroundColor(Color.WHITE)

        // Builds the target screen with its generated creator and passes showDetail(false); only
        // goodsId is forwarded, not settlementId.
        navBar2.rightLayout.setText(Res.getString(R.string.exchange_goods_detail), R.color.text_title, UIUtil.dpToPx(15)) {
            GoodsDetailAndTransactionsActivityCreator
                .create(goodsId)
                .showDetail(false)
                .get(this)
        }
    }

    override fun setViews() {
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        setBackgroundColor2(Res.getColor(R.color.exchange_color_eff0f1))

        tvGoodsNum.bindText(viewModel.liveGoodsNum)
        tvOrigin.bindText(viewModel.liveOrigin)
        tvTarget.bindText(viewModel.liveTarget)
        tvRate.bindText(viewModel.liveRate)
        tvLimit.bindText(viewModel.liveLimit)
        tvPayWay.bindText(viewModel.livePayWay)
        tvCreateTime.bindText(viewModel.liveCreateTime)
        tvOffTime.bindText(viewModel.liveOffTime)
        tvProgress.bindText(viewModel.liveProgress)
        tvGain.bindText(viewModel.liveGain)
        tvCompleteReason.bindText(viewModel.liveCompleteReason)
        tvRebate.bindText(viewModel.liveRebate)

        // The complete reason row and the off time row read the same pull-off flag, so they always
        // show and hide together.
        layoutCompleteReason.bindVisibility(viewModel.livePullOffVisibility)
        layoutOffTime.bindVisibility(viewModel.livePullOffVisibility)

        // An observer with an empty body still makes this LiveData active while the activity is
        // started; its values are not used here.
        viewModel.liveGoodsDetail().observe(this) { }

        // The request is issued after every binding above is in place, so the first results reach
        // views that are already bound.
        retry()
    }

    /**
     * Each view is found lazily by the bindView delegate on first access, which is in setViews.
     */
    private val tvGoodsNum: TextView by bindView(R.id.exchange_goods_tv_num)
    private val tvOrigin: TextView by bindView(R.id.exchange_goods_tv_origin)
    private val tvTarget: TextView by bindView(R.id.exchange_goods_tv_target)
    private val tvRate: TextView by bindView(R.id.exchange_goods_tv_rate)
    private val tvLimit: TextView by bindView(R.id.exchange_goods_tv_limit)
    private val tvPayWay: TextView by bindView(R.id.exchange_goods_tv_pay_way)
    private val tvCreateTime: TextView by bindView(R.id.exchange_goods_tv_create_time)
    private val tvOffTime: TextView by bindView(R.id.exchange_goods_tv_off_time)
    private val tvProgress: TextView by bindView(R.id.exchange_goods_tv_progress)
    private val tvGain: TextView by bindView(R.id.exchange_goods_tv_gain)
    private val tvCompleteReason: TextView by bindView(R.id.exchange_goods_tv_complete_reason)
    private val tvRebate: TextView by bindView(R.id.exchange_goods_tv_rebate)
    private val layoutCompleteReason: ViewGroup by bindView(R.id.exchange_goods_layout_complete_reason)
    private val layoutOffTime: ViewGroup by bindView(R.id.exchange_goods_layout_off_time)

    /**
     * Used by setViews for the first load. Each call sends a fresh request with the current ids
     * and passes the result through withViewState with this activity.
     */
    override fun retry() {
        viewModel.requestGoodsDetail(goodsId, settlementId)
            .withViewState(this)
    }
}
