/*
 * Shows a paged list of transaction records, filtered by the record type chosen in a bottom menu
 * dialog and by the coin held in viewModel.walletCoinsLive. Every load reads both filters at the
 * moment it is called. A menu pick, a coin change or a swipe reloads from the first page, while
 * scrolling and the footer fetch the next page. Three view model LiveData values each open a
 * different detail screen for a tapped record.
 */
package lxtx.im.design.ui.activity.wallet

import android.graphics.Color
import design.ui.adapter.wallet.TransactionMenuAdapter
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lib.chat.ui.dialog.BottomDialog
import lib.chat.ui.view.LinearLayoutDecoration
import lxtx.im.app.R
import lxtx.im.design.ui.activity.ServiceDetailActivityCreator
import lxtx.im.design.viewModel.wallet.TransactionRecordsViewModel
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import wallet.export.model.WalletCoins

/**
 * The transaction records of one coin, or of all coins, paged; the nav bar filters them by type.
 * A coin coming back to the view model (onActivityResult) reloads the list. A record opens its
 * bill, order or service detail, depending on its type (TransactionRecordsViewModel.onItemClick).
 */
@Creator
class TransactionRecordsActivity : BaseListActivity<TransactionRecordsViewModel>() {

    @Arg
    var walletCoins: WalletCoins? = null

    /** Opened from a game: the game records are offered and preselected. */
    @Arg
    var isGameJump: Boolean = false

    override val enableLoadMore = true
    override val enableRefresh = true

    /**
     * Lazy, so the view model exists before the menu data is read; the menu entries depend on
     * isGameJump.
     */
    private val menuAdapter by lazy {
        TransactionMenuAdapter(isGameJump, viewModel.getTransactionMenuData(isGameJump).toMutableList())
    }

    private val menuDialog by lazy {
        BottomDialog.create(this) { setAdapter(menuAdapter) }
    }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.wallet_transaction_type)
        navBar().right.setText(R.string.balance_payment_details_filter) { menuDialog.show() }
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        addItemDecoration(LinearLayoutDecoration.build(TransactionRecordsDecorationStyle))

        menuAdapter.onItemClick = { _, _, _ ->
            menuDialog.dismiss()
            load(refresh = true)
        }
        // Setting the coin, either at the end of setViews or when one comes back to the view
        // model, reloads from the first page through this observer.
        viewModel.walletCoinsLive.observe(this) { load(refresh = true) }

        viewModel.liveItemClick.observe(this) { BillDetailsActivityCreator.create(it).get(this) }
        viewModel.liveClick.observe(this) { ServiceDetailActivityCreator.create().detail(it).get(this) }
        viewModel.liveBillClick.observe(this) { NewBillDetailsActivityCreator.create(it).get(this) }

        setOnSwipeRefreshListener { load(refresh = true) }
        setOnLoadMoreListener { load(refresh = false) }
        // A footer tap retries the next page with retry = true and refresh = false.
        setOnFooterClick { load(refresh = false, retry = true) }
        val coin = walletCoins
        // With a preset coin, setting it fires the observer above and that does the load, so load
        // is not called twice. Without one, the list loads directly with an empty coinId.
        if (coin != null) viewModel.walletCoinsLive.value = coin else load(refresh = true)
    }

    private fun load(refresh: Boolean, retry: Boolean = false) {
        // With no coin, or a coin without an id, the id sent is an empty string.
        val coinId = viewModel.walletCoinsLive.value?.coinId.orEmpty()
        viewModel.getTransactionRecords(menuAdapter.recordType, coinId, refresh, retry)
            .observe(this) {
                // The swipe spinner is stopped on success and on error alike.
                stopSwipeRefresh(false)
                // A short page means there is nothing more to load.
                stopLoadMore(if (it.size < AppGlobals.listConfig.pageSize) LoadMore.State.END else LoadMore.State.CONTINUE)
            }
            .observeError(this) {
                stopSwipeRefresh(false)
                stopLoadMore(LoadMore.State.ERROR)
            }
            .load()
    }
}
