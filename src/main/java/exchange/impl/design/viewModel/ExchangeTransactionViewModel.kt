/*
 * Backs a paged list of the user's exchange orders and turns taps on a row's buttons into Live
 * events that the screen observes. A row tap first records the order and its position; the screen
 * then calls close, obtained or shelf with the goods id, and toggleItemPullOff updates that
 * recorded row. Paging state is kept in currPage: getData picks the page, and setData clears the
 * list when that page is 1 before appending.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.impl.R
import exchange.impl.design.repo.ExchangeTransactionRepo
import exchange.impl.design.ui.activity.GoodsDetailAndTransactionsActivityCreator
import exchange.impl.design.ui.adapter.ExchangeTransactionAdapter
import exchange.impl.model.ExchangeCurrencyList
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.ext.toast
import lib.chat.model.Code
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

class ExchangeTransactionViewModel : BaseListViewModel<ExchangeOrderDetail,
        ExchangeTransactionAdapter>() {

    /**
     * Every exposed live* field below is taken directly from this repo instance, so results of its
     * requests arrive through them.
     */
    private val transactionRepo = ExchangeTransactionRepo()

    val liveTransaction = transactionRepo.liveUserOrderList
    val liveClose = transactionRepo.liveClose
    val liveObtained = transactionRepo.liveObtained
    val liveShelf = transactionRepo.liveShelf
    val clickLaunch = Live<ExchangeCurrencyList.CurrencyEntity>()

    val clickObtained = Live<String>()
    val clickShelf = Live<String>()
    val clickClose = Live<String>()
    val clickEdit = Live<ExchangeOrderDetail>()

    /**
     * Set on every row view click so that toggleItemPullOff can update the same row after the
     * request returns.
     */
    var clickItem: ExchangeOrderDetail? = null
    /**
     * Adapter position of clickItem; it stays 0 until the first row view click.
     */
    var clickItemPosition = 0

    /**
     * Starts at 1; only getData changes it.
     */
    var currPage = 1

    override fun onItemClick(v: View?, position: Int) {
        val order = getItem(position) ?: return
        // Only orders of type 2 open the goods detail screen; taps on other orders do nothing.
        if (order.type == 2) {
            GoodsDetailAndTransactionsActivityCreator.create(order.goodsId)
                .goodsDetail(order)
                .showDetail(true)
                .get(AppGlobals.appContext)
        }
    }

    override fun onAdapterViewClick(position: Int, v: View) {
        val order = getItem(position) ?: return
        clickItem = order
        clickItemPosition = position

        when (v.id) {
            R.id.exchange_transaction_tv_launch -> {
                clickLaunch.setValue(ExchangeCurrencyList.CurrencyEntity().apply {
                    source = order.source
                    target = order.target
                    // An unparsable rate becomes 0 and an unparsable minimum becomes 100, so the
                    // launch event always carries numbers.
                    exchangeRate = order.exchangeRate.toFloatOrNull() ?: 0f
                    minAmount = order.minAmount.toFloatOrNull() ?: 100f
                    targetCoinId = order.targetCoinId
                    sourceCoinId = order.sourceCoinId
                })
            }
            R.id.exchange_transaction_tv_close_or_obtained -> { //0上架，1下架
                // A flag of 1 sends the obtained event, and any other value sends the close event.
                if (order.pullOffFlag == 1) {
                    clickObtained.setValue(order.goodsId)
                } else {
                    clickClose.setValue(order.goodsId)
                }
            }
            R.id.exchange_transaction_tv_shelf -> { //reList
                clickShelf.setValue(order.goodsId)
            }
            R.id.exchange_transaction_tv_edit -> {
                clickEdit.setValue(order)
            }
        }
    }

    fun setData(list: List<ExchangeOrderDetail>) {
        // On page 1 the old rows are removed first, so a refresh replaces the list while later
        // pages are appended.
        if (currPage == 1) {
            adapter.removeAll()
        }
        addModels(list)
        finishLoading()
    }

    fun getData(isRefresh: Boolean, noMore: Boolean): ActionLive<List<ExchangeOrderDetail>> {
        // a retry reloads the current page, otherwise the next page is requested
        currPage = if (isRefresh) 1
        else if (noMore) currPage
        else currPage + 1
        return transactionRepo.getUserOrderList(currPage).observeError { toast(it) }
    }

    fun close(goodsId: String): ActionLive<Code> {
        return transactionRepo.close(goodsId).observeError { toast(it) }
    }

    fun obtained(goodsId: String): ActionLive<Code> {
        return transactionRepo.obtained(goodsId).observeError { toast(it) }
    }

    fun shelf(goodsId: String): ActionLive<Code> {
        return transactionRepo.shelf(goodsId).observeError { toast(it) }
    }

    /**
     * Flips the pull-off state of the last clicked order and redraws its row; with no prior click
     * only position 0 is redrawn.
     */
    fun toggleItemPullOff() {
        clickItem?.pullOffToggle()
        getAdapter().notifyItemChanged(clickItemPosition)
    }
}
