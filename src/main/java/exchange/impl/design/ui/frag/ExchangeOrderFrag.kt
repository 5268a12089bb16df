/*
 * Shows a paged list of exchange orders filtered by the status and identity arguments, with data
 * coming from its view model. Setup passes both arguments to the view model, starts its actions
 * and loads the first page. Pull-to-refresh and load-more both fetch through getData, and each
 * value emitted by liveOrder is handed back to setData. Bus events of type 1000 either forward a
 * string payload or reload the list, depending on status. The actions are stopped on destroy.
 */
package exchange.impl.design.ui.frag

import android.widget.TextView
import exchange.impl.R
import exchange.impl.design.viewModel.ExchangeOrderViewModel
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ui.frag.BaseListFrag
import lib.chat.ext.withLoadMore
import lib.chat.ext.withSwipe
import lib.chat.Bus
import app.live.bindVisibility
import app.live.onResult
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.ext.bind.bindView
import vector.ui.view.ViewUtil
import vector.util.Res
import vector.view.swipe.SwipeState

@Creator
class ExchangeOrderFrag : BaseListFrag<ExchangeOrderViewModel>() {
    private val tv by bindView<TextView>(R.id.exchange_order_tv_no_data)

    @Arg
    var status = 1
    @Arg
    var identity = 1

    override val enableLoadMore = true

    override val enableRefresh = true

    override val layoutId: Int
        get() = R.layout.frag_exchange_order

    override fun setViews() {
        super.setViews()

        setBackgroundColor2(Res.getColor(R.color.color_background))

        addFooterView(ViewUtil.inflateSpaceViewDp(10))

        setOnSwipeStateChanged { swipeState ->
            if (swipeState == SwipeState.START) {
                // Starting a swipe makes the same getData(true, false) call that refreshData
                // makes.
                vm.getData(true, false).withLoadMore(this)
            }
        }

        // The second getData flag is true only when the previous load-more ended in ERROR.
        setOnLoadMoreStateChanged { loadMoreState ->
            vm.getData(false, loadMoreState == LoadMore.State.ERROR).withSwipe(this)
        }

        vm.liveOrder.observe(this) { exchangeOrderDetails ->
            vm.setData(exchangeOrderDetails)
        }

        //set status and identity
        vm.status = status
        vm.identity = identity
        vm.actions().start(identity)

        //change empty view
        bindVisibility(tv, vm.emptyViewStatus)

        refreshData()

        // bus event 1000: status 1 passes a string payload on, status 3 reloads the list
        Bus.get().with(this).filterTypes(1000).subscribe {
            when (status) {
                1 -> {
                    val data = it.any
                    if (data is String) {
                        vm.actions().handle(data)
                    }
                }
                3 -> refreshData()
            }
        }
    }

    override fun retry() {
        refreshData()
    }

    override fun onDestroy() {
        vm.actions().stop()
        super.onDestroy()
    }

    /**
     * A result shorter than the configured page size means there are no further pages, so
     * load-more is set to END; a full page sets CONTINUE.
     */
    private fun refreshData() {
        vm.getData(true, false).withSwipe(this).onResult { i ->
            if (i.size < AppGlobals.listConfig.pageSize) {
                setLoadMoreState(LoadMore.State.END)
            } else {
                setLoadMoreState(LoadMore.State.CONTINUE)
            }
        }
    }

}
