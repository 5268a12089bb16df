/*
 * Shows the settlement list that the merchant management screen opens, built on BaseListActivity.
 * setViews styles the screen, makes the first settlement request and sets the load-more state from
 * the size of the page that comes back. Load-more and retry both call requestSettlementList again.
 */
package exchange.impl.design.ui.activity

import android.graphics.Color
import app.live.observeSuccess
import exchange.impl.R as ExchangeResource
import exchange.impl.design.viewModel.GoodsListTransactionViewModel
import inject.annotation.creator.Creator
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ext.withSwipe
import lib.chat.ext.withViewState
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.util.Res
import vector.util.StatusUtils

@Creator
class GoodsListTransactionActivity : BaseListActivity<GoodsListTransactionViewModel>() {
    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar.mid.setText(Res.getString(ExchangeResource.string.exchange_settlement_title),ExchangeResource.color.text_title, bold = true)
        navBar.setBackgroundColor(Color.WHITE)
    }

    /**
     * The first page request is bound to the view-state display through withViewState, and its
     * success handler chooses the load-more state.
     */
    override fun setViews() {
        super.setViews()
        StatusUtils.setLightStatusBar(this,Color.BLACK)
        setBackgroundColor2(Res.getColor(ExchangeResource.color.exchange_color_eff0f1))
        viewModel.liveSettlementList().observe(this) { }
        viewModel.requestSettlementList().withViewState(this)
                .observeSuccess {
                    // A short page means there is nothing more to load
                    if(it.size < AppGlobals.listConfig.pageSize){
                        // For example, with a page size of 20, a page of 12 items ends paging,
                        // while a full page of 20 sets it to continue.
                        setLoadMoreState(LoadMore.State.END)
                    }else{
                        setLoadMoreState(LoadMore.State.CONTINUE)
                    }
                }
        // Later pages are requested through withSwipe instead of withViewState, and no success
        // handler is attached to them here.
        setOnLoadMoreListener {
            viewModel.requestSettlementList().withSwipe(this)
        }
    }

    /**
     * Always true, so load-more is enabled for this list.
     */
    override val enableLoadMore: Boolean
        get() = true

    /**
     * Repeats the request through withViewState, but without the load-more state handler that
     * setViews attaches.
     */
    override fun retry() {
        viewModel.requestSettlementList().withViewState(this)
    }
}
