package lxtx.im.design.ui.activity.yuebao

import android.graphics.Color
import android.support.v7.app.AlertDialog
import android.view.Gravity
import android.view.View
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.yuebao.PaymentDetailsListViewModel
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.fit.DensityConverter

/**
 * YuEBao payment details of one coin, paged; the nav bar filters them by type (all, into, out,
 * earnings, rebate). A row opens its detail (PaymentDetailsListViewModel.onItemClick).
 */
@Creator
class PaymentDetailsListActivity : BaseListActivity<PaymentDetailsListViewModel>() {

    @Arg
    var coinId: String = ""

    override val enableLoadMore = true
    override val enableRefresh = true

    private val menu by lazy { viewModel.getDropMenuList() }

    private val menuDialog by lazy {
        AlertDialog.Builder(this)
            .setItems(menu.map { it.first }.toTypedArray()) { dialog, which ->
                dialog.dismiss()
                viewModel.type = menu[which].second
                load(refresh = true)
            }
            .create()
    }

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.balance_payment_details_title)
        navBar().right.setText(R.string.balance_payment_details_filter) { menuDialog.show() }
        navBar().setBackgroundColor(Color.WHITE)
    }

    override fun setViews() {
        super.setViews()
        // The no-data row heads the list; the view model shows it when the first page is empty.
        val noData = TextView(this).apply {
            setText(R.string.balance_payment_details_no_data)
            gravity = Gravity.CENTER
            setPadding(0, DensityConverter.dp(60), 0, DensityConverter.dp(60))
            visibility = View.GONE
        }
        addHeaderView(noData)
        viewModel.liveNoDataVisible.observe(this) {
            noData.visibility = it ?: View.GONE
        }
        setOnSwipeRefreshListener { load(refresh = true) }
        setOnLoadMoreListener { load(refresh = false) }
        setOnFooterClick { load(refresh = false, retry = true) }
        load(refresh = true)
    }

    override fun retry() {
        load(refresh = true)
    }

    /** The request starts in the view model's repo; this only follows its result. */
    private fun load(refresh: Boolean, retry: Boolean = false) {
        viewModel.getPaymentList(viewModel.type, refresh, retry, coinId)
            .observe(this) {
                stopSwipeRefresh(false)
                // A short page means there is nothing more to load.
                stopLoadMore(if (it.size < AppGlobals.listConfig.pageSize) LoadMore.State.END else LoadMore.State.CONTINUE)
            }
            .observeError(this) {
                stopSwipeRefresh(false)
                stopLoadMore(LoadMore.State.ERROR)
            }
    }
}
