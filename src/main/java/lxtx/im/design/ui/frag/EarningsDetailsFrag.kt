/*
 * Pages through the view model: setViews copies type into it, wires swipe refresh, load-more and
 * footer retry to load, and loads the first page. Each delivered page ends the spinner and sets
 * the footer, and a failed request ends both with the footer in error.
 */
package lxtx.im.design.ui.frag

import lib.chat.ui.frag.BaseListFrag
import lxtx.im.design.viewModel.yuebao.EarningsDetailsViewModel
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore

/**
 * One page of EarningsDetailsActivity: the paged record of one coin in the mode type (RECORD,
 * AVERAGE_YIELD or THOUSANDS_INCOME of EarningsDetailsActivity).
 */
class EarningsDetailsFrag : BaseListFrag<EarningsDetailsViewModel>() {

    var type: Int = 0

    var coinId: String = ""

    override val enableLoadMore = true
    override val enableRefresh = true

    override fun setViews() {
        super.setViews()
        // Must be set before the first load at the end of setViews; coinId, by contrast, is read
        // at every load.
        viewModel.type = type
        viewModel.livePage.observe(this) {
            stopSwipeRefresh(false)
            // A short page means there is nothing more to load.
            stopLoadMore(if (it.size < AppGlobals.listConfig.pageSize) LoadMore.State.END else LoadMore.State.CONTINUE)
        }
        setOnSwipeRefreshListener { load(refresh = true) }
        setOnLoadMoreListener { load(refresh = false) }
        setOnFooterClick { load(refresh = false, retry = true) }
        load(refresh = true)
    }

    private fun load(refresh: Boolean, retry: Boolean = false) {
        viewModel.getDetails(coinId, refresh, retry)
            .observeError(this) {
                stopSwipeRefresh(false)
                stopLoadMore(LoadMore.State.ERROR)
            }
    }
}
