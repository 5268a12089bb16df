/*
 * Seeds the view model with goodsId and the optional goodsDetail, and adds the detail header only
 * when goodsDetail is set and showDetail is true. The header's switch button and close button call
 * the view model's publish toggle and close, and a close result finishes the screen. Transactions
 * load through requestGoodsTransaction, with the full view state for the first load and for retry
 * and the swipe state for load more.
 */
package exchange.impl.design.ui.activity

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import app.live.bindText
import app.live.bindVisibility
import exchange.impl.R
import exchange.impl.design.viewModel.GoodsTransactionViewModel
import exchange.impl.model.ExchangeOrderDetail
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.plusSpace
import lib.chat.ext.withLoading
import lib.chat.ext.withSwipe
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseListActivity
import vector.ext.ui.clickWithTrigger
import vector.util.Res

/**
 * A merchant's offer (goods): with showDetail its terms and the publish/close actions on top, then
 * the completed transactions of the offer, page by page.
 */
@Creator
class GoodsDetailAndTransactionsActivity : BaseListActivity<GoodsTransactionViewModel>() {

    var goodsId = ""
    /**
     * Takes effect only when goodsDetail is also non-null.
     */
    var showDetail = false
    var goodsDetail: ExchangeOrderDetail? = null

    override val enableLoadMore: Boolean get() = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.mid.setText(Res.getString(R.string.exchange_goods_detail), R.color.text_title, bold = true)
        navBar.setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        // Runs before any request or header binding, so the view model holds the goods first.
        viewModel.initData(goodsId, goodsDetail)
        goodsDetail?.takeIf { showDetail }?.let { addDetailHeader(it) }
        viewModel.liveGoodsTransaction().observe(this) { }
        viewModel.livePublish().observe(this) { }
        viewModel.liveUnPublish().observe(this) { }
        viewModel.liveClose().observe(this) { finish() }
        // This is the same call with the same goodsId as retry, so the view model itself tracks
        // which page comes next.
        setOnLoadMoreListener { viewModel.requestGoodsTransaction(goodsId).withSwipe(this) }
        retry()
    }

    override fun retry() {
        viewModel.requestGoodsTransaction(goodsId).withViewState(this)
    }

    private fun addDetailHeader(detail: ExchangeOrderDetail) {
        val header = LayoutInflater.from(this).inflate(R.layout.layout_goods_detail_header, recyclerView, false)
        // A local helper that sets one header text; the !! throws if the layout lacks that id.
        fun text(id: Int, value: String) { header.findViewById<TextView>(id)!!.text = value }
        text(R.id.goods_detail_tv_target, plusSpace(detail.targetAmount, detail.targetCurrency))
        text(R.id.goods_detail_tv_source, plusSpace(detail.sourceAmount, detail.sourceCurrency))
        // Reads as the limit label, the minimum, a tilde and the maximum, e.g. a minimum of 100
        // and a maximum of 500 end in 100~500.
        text(R.id.goods_detail_tv_limit, plusSpace(Res.getString2(R.string.exchange_limit), detail.minAmount) + "~" + detail.maxAmount)
        text(R.id.goods_detail_tv_rate, Res.getString2(R.string.exchange_rate).plusSpace(detail.exchangeRate))
        text(R.id.goods_detail_tv_remains, plusSpace(detail.targetAmountRemains, detail.targetCurrency))
        val tvSwitch = header.findViewById<TextView>(R.id.goods_detail_tv_switch)!!
        tvSwitch.bindText(viewModel.livePublishString)
        // One button toggles the publish state, and its label follows livePublishString.
        tvSwitch.clickWithTrigger { viewModel.requestSwitchPublish().withLoading(this) }
        val tvClose = header.findViewById<View>(R.id.goods_detail_tv_close)!!
        tvClose.bindVisibility(viewModel.liveCloseVisibility)
        tvClose.clickWithTrigger { viewModel.requestClose().withLoading(this) }
        addHeaderView(header)
    }
}
