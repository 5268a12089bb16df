/*
 * Loads settlement transactions page by page and opens the goods detail screen for a tapped row.
 * requestSettlementList asks the repo for the current page. liveSettlementList observes the repo's
 * result list, appends each delivered list to the adapter and advances the page, so the next
 * request fetches the following page.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.impl.design.repo.ExchangeRepo
import exchange.impl.design.ui.activity.ExchangeGoodsDetailActivityCreator
import exchange.impl.design.ui.adapter.GoodsListTransactionAdapter
import exchange.impl.model.GoodsListTransaction
import lib.chat.ext.liveObserve
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

class GoodsListTransactionViewModel
    : BaseListViewModel<GoodsListTransaction, GoodsListTransactionAdapter>() {

    // The repo is created on first use.
    private val repo by lazy { ExchangeRepo() }
    private var currentPage = 1

    override fun onAdapterViewClick(position: Int, v: View) {
        val item = getItem(position)
        // A position with no item is ignored.
        if (item != null) {
            ExchangeGoodsDetailActivityCreator.create(item.goodsId, item.settlementId)
                .get(AppGlobals.appContext)
        }
    }

    fun liveSettlementList(): Live<List<GoodsListTransaction>> {
        return liveObserve(
            repo.liveSettlementList,
            {
                // The page moves on only after a list arrives, so a failed request is retried with
                // the same page; after page 1 arrives, the next request asks for page 2.
                currentPage++
                getAdapter().addItems(it)
            }
        )
    }

    fun requestSettlementList(): ActionLive<List<GoodsListTransaction>> {
        return repo.getSettlementList(currentPage).observeError { toast(it) }
    }
}
