/*
 * Loads one coin's earnings rows into a list, page by page. getDetails chooses the page and starts
 * the repo request. The observer registered in init receives each Balance, takes the list that
 * type names and appends it; a page-1 response first resets the list and sets the empty view. type
 * is read when each response arrives, so it must be set before any request starts.
 */
package lxtx.im.design.viewModel.yuebao

import android.view.View
import app.live.ActionLive
import app.live.Live
import app.live.onFailure
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import lxtx.im.design.repo.yuebao.EarningsDetailsRepo
import lxtx.im.design.ui.adapter.yuebao.EarningsDetailsAdapter
import lxtx.im.model.Balance
import lxtx.im.model.LineChartData
import vector.AppGlobals

/**
 * Paged rows of one earnings record (EarningsDetailsFrag); type is the frag's mode: 0 earnings,
 * 1 seven-day annualised yield, 2 earnings per ten thousand.
 */
class EarningsDetailsViewModel : BaseListViewModel<LineChartData, EarningsDetailsAdapter>() {

    private val repo = EarningsDetailsRepo()
    private var currPage = 1
    var type = 0
    val liveNoDataVisible = Live<Int>()

    /** The rows of the latest page, for the page to tell whether more can follow. */
    val livePage = Live<List<LineChartData>>()

    override fun init() {
        super.init()
        repo.liveDetails.observe {
            val rows = rowsOf(it)
            adapter.setStyle(it.coinName, type)
            // The first page replaces the rows shown so far and decides the empty view.
            if (currPage == 1) {
                liveNoDataVisible.postValue(if (rows.isEmpty()) View.VISIBLE else View.GONE)
                loadLayout().refresh()
            }
            addData(rows)
            onLoadFinished()
            livePage.postValue(rows)
        }
    }

    /**
     * A missing list counts as an empty page, so on page 1 it shows the empty view.
     */
    private fun rowsOf(balance: Balance): List<LineChartData> = when (type) {
        1 -> balance.sevenDayAnnualizedRateList
        2 -> balance.tenThousandEarningsList
        else -> balance.earningsList
    } ?: emptyList()

    /**
     * Refresh restarts at page 1, retry asks for the same page again, otherwise the next page.
     */
    fun getDetails(coinId: String, isRefresh: Boolean, isRetry: Boolean): ActionLive<Balance> {
        // With currPage at 3, a refresh asks for page 1, a retry for page 3 again and a plain call
        // for page 4. The counter moves before the request, so after a failed page a retry repeats
        // that page.
        currPage = when {
            isRefresh -> 1
            isRetry -> currPage
            else -> currPage + 1
        }
        return repo.getDetails(type, currPage, AppGlobals.listConfig.pageSize, coinId)
            .onFailure { toast(it) }
    }
}
