/*
 * Pages through the bill with the list base class. load asks the view model for the next page with
 * the current type and month, and stopLoadMore tells the footer whether more can follow. Choosing
 * a type from the drop-down menu or a month from the dialog calls reload, which resets the page
 * and the load-more state before loading again. The empty view follows the view model's
 * emptyViewStatus.
 */
package bankcard.impl.design.ui.activity

import android.graphics.Color
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import bankcard.impl.R
import bankcard.impl.design.ui.adapter.BankCardBillDetailMenuAdapter
import bankcard.impl.design.ui.dialog.BankCardTimeSelectDialog
import bankcard.impl.design.viewModel.BankCardBillDetailViewModel
import bankcard.impl.model.TimeModel
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import app.live.onError
import app.live.onSuccess
import vector.design.ui.refresh.LoadMore
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.util.StatusBarUtil
import vector.util.TimeUtil

/**
 * 银行卡账单: the card's recharges and withdrawals by month, filtered by type and month, a page
 * at a time.
 */
@Creator
class BankCardBillDetailActivity : BaseListActivity<BankCardBillDetailViewModel>() {

    private val tvType: TextView by bindView(R.id.bank_card_bill_detail_tv_type)
    private val tvMonth: TextView by bindView(R.id.bank_card_bill_detail_tv_month)
    private val rvMenu: RecyclerView by bindView(R.id.bank_card_bill_detail_rv_menu)
    private val layoutEmpty: View by bindView(R.id.bank_card_bill_detail_layout_empty)

    /**
     * Its type is read at each load as the type filter.
     */
    private val menuAdapter = BankCardBillDetailMenuAdapter()

    // null shows every month
    private var searchMonth: Long? = null

    override val layoutId: Int
        get() = R.layout.bank_card_activity_bill_detail

    override val enableLoadMore: Boolean
        get() = true

    /**
     * Built on the first tap and then reused; it picks only a year and month.
     */
    private val timeDialog by lazy {
        BankCardTimeSelectDialog(this).apply {
            initMode(TimeModel.Y_M)
            onConfirm { date ->
                searchMonth = date.time
                // searchMonth now holds the chosen date's time in milliseconds, and the label
                // shows it as year-month.
                tvMonth.text = TimeUtil.formatDate(date.time, "yyyy-MM")
                reload()
            }
        }
    }

    override fun initNavBar() {
        navBar2.setBackgroundColor(Color.WHITE)
        addNavBarBlackBackIcon()
        navBar2.mid.addText(R.string.bank_card_history, R.color.text_title, bold = true)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)

        rvMenu.layoutManager = LinearLayoutManager(this)
        rvMenu.adapter = menuAdapter
        // The chosen name becomes the label; the filter itself comes from menuAdapter.type at load
        // time.
        menuAdapter.onItemClick = { _, name, _ ->
            tvType.text = name
            rvMenu.visibility = View.GONE
            reload()
        }
        // Needs at least one menu entry; the first one is the label before any choice.
        tvType.text = menuAdapter.data[0]
        tvType.onClick {
            rvMenu.visibility = if (rvMenu.visibility == View.VISIBLE) View.GONE else View.VISIBLE
        }
        tvMonth.onClick { timeDialog.show() }

        viewModel.emptyViewStatus.observe(this) { layoutEmpty.visibility = it }
        // Scrolling to the end and tapping the footer both fetch the next page without resetting.
        // After an error, the footer tap is the way to try again.
        setOnLoadMoreListener { load() }
        setOnFooterClick { load() }
        // Loads the first page with no month filter.
        load()
    }

    override fun retry() {
        // Starts over from the first page with the current filters.
        reload()
    }

    private fun reload() {
        // The page and load-more state must be reset before load, or a new filter would continue
        // from the old page number.
        viewModel.resetPage()
        resetLoadMoreState()
        load()
    }

    private fun load() {
        // Each call adds fresh observers, bound to this activity, on the ActionLive that getList
        // returns.
        viewModel.getList(menuAdapter.type, searchMonth)
            .onSuccess(this) {
                // Only an empty page ends paging. A short non-empty page still allows one more
                // load, which then comes back empty.
                stopLoadMore(if (it.isEmpty()) LoadMore.State.END else LoadMore.State.CONTINUE)
            }
            .onError(this) {
                // Marks the footer as failed; a footer tap calls load again.
                stopLoadMore(LoadMore.State.ERROR)
            }
    }
}
