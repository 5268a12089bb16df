/*
 * Shows a paged list of exchange items with pull-to-refresh and load-more, and handles item
 * actions through confirmation dialogs. setViews registers the view model observers and the swipe
 * and load-more callbacks, runs the first load, and reloads again whenever bus event 1001 arrives.
 * Item clicks come from the view model's live data and either open the edit screen or show a
 * dialog, and confirming a dialog calls close, shelf or obtained on the view model. The results of
 * those calls return through further live data that update the adapter or show a success dialog.
 */
package exchange.impl.design.ui.frag

import exchange.impl.R as ExchangeResource
import exchange.impl.design.ui.activity.EditExchangeActivityCreator
import exchange.impl.design.viewModel.ExchangeTransactionViewModel
import lib.chat.Bus
import lib.chat.ext.withLoadMore
import lib.chat.ext.withLoading
import lib.chat.ext.withSwipe
import lib.chat.ext.withViewState
import lib.chat.ui.dialog.CommonGreenDialog
import lib.chat.ui.frag.BaseListFrag
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.ext.ToastUtils
import vector.fit.DensityConverter
import vector.util.Res
import vector.ui.view.ViewUtil
import vector.view.swipe.SwipeState

class ExchangeTransactionFrag : BaseListFrag<ExchangeTransactionViewModel>() {

    override fun setViews() {
        super.setViews()

        setBackgroundColor2(Res.getColor(ExchangeResource.color.color_background))
        addFooterView(ViewUtil.inflateSpaceViewDp(DensityConverter.fit(10)))

        // Observers are attached here, before any load triggered further down.
        observe()

        // Only the START state reloads, and this reload reports progress through the swipe
        // indicator rather than the full-page view state.
        setOnSwipeStateChanged {
            if (it == SwipeState.START) {
                viewModel.getData(
                    isRefresh = true,
                    noMore = false
                ).withSwipe(this)
            }
        }
        // noMore is true only when the footer reports ERROR, and every other load-more state
        // passes false.
        setOnLoadMoreStateChanged {
            viewModel.getData(
                isRefresh = false,
                noMore = it == LoadMore.State.ERROR
            ).withLoadMore(this)
        }

        refreshData()

        // Reload the list whenever bus event 1001 is posted
        Bus.bus.with(this)
            .filter(1001)
            .subscribe {
                refreshData()
            }
    }

    override fun retry() {
        // Retry repeats the full first-page load, including the page-level view state.
        refreshData()
    }

    private fun refreshData() {
        viewModel.getData(
            isRefresh = true,
            noMore = false
        ).withViewState(this)
            .observe {
                    // A short page marks the end: with a page size of 20, 12 items set END, while
                    // exactly 20 items set CONTINUE. This check runs only on this refresh path.
                    if (it.size < AppGlobals.listConfig.pageSize) {
                        setLoadMoreState(LoadMore.State.END)
                    } else {
                        setLoadMoreState(LoadMore.State.CONTINUE)
                    }
                }
    }

    private fun observe() {
        viewModel.liveTransaction.observe(this) {
            viewModel.setData(it)
        }
        viewModel.clickLaunch.observe(this) {
            // A rate of exactly 0F does not open the editor. It shows a toast, clears loading and
            // refreshes the list through the swipe indicator.
            if (it.exchangeRate == 0F) {
                ToastUtils.showToast(ExchangeResource.string.exchange_rate_expected)
                viewModel.hideLoading()
                viewModel.getData(
                    isRefresh = true,
                    noMore = false
                ).withSwipe(this)
            } else {
                EditExchangeActivityCreator.create()
                    .currency(it)
                    .get(requireContext())
            }
        }
        viewModel.clickObtained.observe(this) {
            closeDialog(it)
        }
        viewModel.clickShelf.observe(this) {
            // An empty id from clickShelf is ignored, so no request is sent.
            if (it.isNotEmpty()) {
                viewModel.obtained(it).withLoading(requireContext())
            }
        }
        viewModel.clickClose.observe(this) {
            obtainedDialog(it)
        }
        viewModel.clickEdit.observe(this) {
            EditExchangeActivityCreator.create()
                .goodsInfo(it)
                .get(requireContext())
        }
        viewModel.liveClose.observe(this) {
            // Removes the row whose id clickObtained last emitted, which is the id given to
            // closeDialog, or an empty string if nothing was emitted.
            viewModel.adapter.deleteData(viewModel.clickObtained.value ?: "")
        }
        viewModel.liveObtained.observe(this) {
            // After an obtained result, the item state is toggled and the success dialog follows.
            // A liveShelf result only toggles.
            viewModel.toggleItemPullOff()
            shelfDialog()
        }
        viewModel.liveShelf.observe(this) {
            viewModel.toggleItemPullOff()
        }
    }

    private fun shelfDialog() {
        CommonGreenDialog.builder.build(requireContext()) {
            addImage(imageResId = ExchangeResource.drawable.exchange_edit_ic_success)
            addTextRes(textRes = ExchangeResource.string.exchange_edit_publish_title, maxLines = 2)
            addContentRes(contentRes = ExchangeResource.string.exchange_edit_publish_content, maxLines = 9)
            addButtonRes(buttonRes = ExchangeResource.string.confirm)
        }.show()
    }

    private fun closeDialog(goodsId: String) {
        CommonGreenDialog.builder.build(requireContext()) {
            addImage(imageResId = ExchangeResource.drawable.exchange_edit_ic_close)
            addTextRes(textRes = ExchangeResource.string.exchange_edit_close_title, maxLines = 2)
            addContentRes(contentRes = ExchangeResource.string.exchange_edit_close_content, maxLines = 9)
            // The cancel action has no handler here, so only the confirm button calls close.
            addActionRes(actionRes = ExchangeResource.string.cancel)
            addButtonRes(buttonRes = ExchangeResource.string.confirm) {
                viewModel.close(goodsId).withLoading(requireContext())
            }
        }.show()
    }

    private fun obtainedDialog(goodsId: String) {
        CommonGreenDialog.builder.build(requireContext()) {
            addImage(imageResId = ExchangeResource.drawable.exchange_edit_ic_un_publish)
            addTextRes(textRes = ExchangeResource.string.exchange_edit_un_publish_title, maxLines = 2)
            addContentRes(contentRes = ExchangeResource.string.exchange_edit_un_publish_content, maxLines = 9)
            addActionRes(actionRes = ExchangeResource.string.cancel)
            // The goodsId here is the one emitted by clickClose, and confirming sends it to shelf.
            addButtonRes(buttonRes = ExchangeResource.string.confirm) {
                viewModel.shelf(goodsId).withLoading(requireContext())
            }
        }.show()
    }

    /**
     * Both flags are overridden to true.
     */
    override val enableLoadMore = true
    override val enableRefresh = true
}
