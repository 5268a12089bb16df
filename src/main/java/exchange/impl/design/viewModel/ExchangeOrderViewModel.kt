/*
 * Loads and shows a paged list of exchange orders. getData chooses the page number and one of four
 * repository loaders, and setData puts a page's rows into the adapter. The two share currPage and
 * dateTitle, so a page's getData call must come before its setData call. OrderActions lets the
 * screen set the adapter's identity, remove orders and cancel countdown timers.
 */
package exchange.impl.design.viewModel

import android.view.View
import exchange.impl.design.repo.ExchangeOrderRepo
import exchange.impl.design.ui.activity.ExchangeOrderDetailActivityCreator
import exchange.impl.design.ui.adapter.ExchangeOrderAdapter
import exchange.impl.model.ExchangeOrderDetail
import lib.chat.ext.toast
import lib.chat.ui.viewModel.BaseListViewModel
import app.live.ActionLive
import app.live.Live
import vector.AppGlobals

class ExchangeOrderViewModel : BaseListViewModel<ExchangeOrderDetail, ExchangeOrderAdapter>() {
    private val repo = ExchangeOrderRepo()

    val liveOrder = repo.orderLive()
    var identity = 1
    var status = 1
    val emptyViewStatus = Live<Int>()

    private var currPage = 1
    private var dateTitle: String? = null

    private val orderActions = OrderActions()

    fun actions(): OrderActions = orderActions

    /**
     * The countdowns of unpaid orders: the rows' timers and the orders whose countdown ended.
     */
    inner class OrderActions {
        /** Rows show the merchant to a buyer (identity 1) and the buyer to a merchant. */
        fun start(identity: Int) {
            adapter.identity = identity
        }

        /** An unpaid order whose countdown ended is taken off the list. */
        fun handle(orderId: String) {
            adapter.deleteData(orderId)
            // Once the last row is removed, 0 makes the empty view visible.
            if (adapter.itemCount == 0) emptyViewStatus.value = 0
        }

        fun stop() {
            adapter.cancelCountdownTimers()
        }
    }

    override fun onItemClick(v: View?, position: Int) {
        getItem(position)?.apply {
            // Only rows of type 2 open the detail screen, which gets the order id and this view
            // model's identity.
            if (type == 2)
                ExchangeOrderDetailActivityCreator
                    .create(orderId,identity)
                    .get(AppGlobals.appContext)
        }
    }

    fun setData(list: List<ExchangeOrderDetail>) {
        // Only the first page decides the empty view and clears the old rows.
        if (currPage == 1) {
            // 0 = View.VISIBLE, 8 = View.GONE
            emptyViewStatus.value = if (list.isEmpty()) 0 else 8
            clear()
        }

        (if (identity != 2) list
        else list.run {
            forEach {
                if (it.type == 1) {
                    dateTitle = it.dateTitle
                }

                add(it)
            }

            null
        })?.also {
            addAll(it)
        }

        invalidate()
    }

    fun getData(isRefresh: Boolean, isRetry: Boolean): ActionLive<List<ExchangeOrderDetail>> {
        // Example: after page 2 loads, a plain load asks for page 3, a retry asks for page 2
        // again, and a refresh asks for page 1.
        currPage = when {
            isRefresh -> 1
            isRetry -> currPage
            else -> ++currPage
        }

        if (isRefresh) {
            dateTitle = null
        }

        // Identity 2 also sends dateTitle, which is null until setData records one.
        return if (status == 1) {
            if (identity == 2) {
                repo.loadOrdersAfterTitle(
                    identity, currPage, dateTitle
                )
            } else {
                repo.loadOrders(
                    identity, currPage
                )
            }
        } else {
            if (identity == 2) {
                repo.loadOtherStatusOrdersAfterTitle(
                    identity, currPage, dateTitle
                )
            } else {
                repo.loadOtherStatusOrders(
                    identity, currPage
                )
            }
        }.observeError { toast(it) }
    }
}
