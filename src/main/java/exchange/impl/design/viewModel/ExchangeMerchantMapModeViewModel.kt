/*
 * Backs a merchant map screen. It pages merchant lists from two repositories, places buyer orders
 * and loads order details. It also turns adapter and header clicks into Live events. Both query
 * methods share currPage, so setQueryMerchantList must run after the query whose results it
 * receives, since it reads that page number. Repository Live fields are exposed directly, while
 * order and detail errors are shown as toasts.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.export.model.ExchangeOrder
import exchange.impl.R
import exchange.impl.design.repo.ExchangeListRepo
import exchange.impl.design.repo.ExchangeMerchantRepo
import exchange.impl.design.repo.ExchangeOrderDetailRepo
import exchange.impl.design.ui.adapter.MerchantSwapAdapter
import exchange.impl.model.ExchangeMerchantInfo
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

class ExchangeMerchantMapModeViewModel :
    BaseListViewModel<ExchangeMerchantInfo, MerchantSwapAdapter>() {

    private val exchangeListRepo = ExchangeListRepo()
    private val merchantRepo = ExchangeMerchantRepo()
    private val orderDetailRepo = ExchangeOrderDetailRepo()
    val liveClickNavButton = Live<ExchangeMerchantInfo>()
    val liveOrderItem = Live<ExchangeMerchantInfo>()
    val liveHearerClick = Live<Boolean>()
    val liveExchangeOrderDetail: Live<ExchangeOrderDetail> = orderDetailRepo.liveOrderDetail
    val liveExchangeMerchantInfos: Live<List<ExchangeMerchantInfo>> = exchangeListRepo.liveExchangeMerchantList
    val liveSearchMerchantInfos: Live<List<ExchangeMerchantInfo>> = merchantRepo.liveMerchantInfos
    val liveBuyerPlaceOrder: Live<ExchangeOrder> = exchangeListRepo.liveBuyerPlaceOrder

    /**
     * Page number of the latest request, shared by both query methods. For example, a refresh sets
     * 1, a load-more then sets 2, and a retry after that load fails keeps 2.
     */
    var currPage = 1

    fun getSearchMerchantList(
        latitude: Double?,
        longitude: Double?,
        merchantName: String?,
        isRefresh: Boolean,
        isRetry: Boolean,
    ): ActionLive<List<ExchangeMerchantInfo>> {
        // a retry reloads the current page, otherwise the next page is loaded
        currPage = when {
            // Refresh is checked first, so isRefresh and isRetry both true still gives page 1.
            isRefresh -> 1
            isRetry -> currPage
            else -> currPage + 1
        }
        return merchantRepo.queryMerchantList(
            latitude,
            longitude,
            merchantName,
            currPage,
            AppGlobals.listConfig.pageSize
        )
    }

    fun queryExchangeMerchantList(
        longitude: String,
        latitude: String,
        exchangeAmount: String,
        exchangeCurrency: String,
        refresh: Boolean,
        retry: Boolean = false,
    ): ActionLive<List<ExchangeMerchantInfo>> {
        // Same paging rule as getSearchMerchantList, applied to the same counter.
        currPage = when {
            refresh -> 1
            retry -> currPage
            else -> currPage + 1
        }
        return exchangeListRepo.queryExchangeMerchantList(
            longitude,
            latitude,
            exchangeAmount,
            exchangeCurrency,
            currPage,
            AppGlobals.listConfig.pageSize
        )
    }

    fun buyerPlaceOrder(
        goodsId: String,
        exchangeAmount: String,
        payAmount: String,
        distance: String,
    ): ActionLive<ExchangeOrder> {
        // Errors are toasted here, and the caller still gets the ActionLive for the result.
        return exchangeListRepo.buyerPlaceOrder(
            goodsId,
            exchangeAmount,
            payAmount,
            distance
        ).observeError { toast(it) }
    }

    fun getOrderDetails(orderId: String): ActionLive<ExchangeOrderDetail> {
        return orderDetailRepo.buyerOrderDetail(
            orderId
        ).observeError { toast(it) }
    }

    fun setQueryMerchantList(it: List<ExchangeMerchantInfo>) {
        // On page 1 the list is replaced and its first merchant is marked selected. Later pages
        // are appended without touching selection. The isNotEmpty guard keeps an empty first page
        // from failing on it[0].
        if (currPage == 1) {
            clear()
            if ( it.isNotEmpty()) it[0].isSelected = true
        }
        addAll(it)
        invalidate()
    }

    fun setSearchMerchantList(it: List<ExchangeMerchantInfo>) {
        // An empty search result leaves the current list as it was. Otherwise only the first match
        // is kept and marked selected.
        if (it.isNotEmpty()) {
            it[0].isSelected = true
            clear()
            add(it[0])
            invalidate()
        }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        // If getItem returns null, the click is ignored, as are clicks on views other than the two
        // buttons.
        getItem(position)?.apply {
            when (v.id) {
                R.id.tv_nav -> liveClickNavButton.value = this
                R.id.tv_order -> liveOrderItem.value = this
            }
        }
    }

    override fun onHeaderClick(v: View?) {
        // The value is always true and only signals that the header was clicked.
        liveHearerClick.value = true
    }
}
