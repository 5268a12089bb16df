package lxtx.im.design.ui.activity.yuebao

import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.widget.TextView
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.yuebao.InvitationListViewModel
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.fit.DensityConverter

/**
 * The users I invited to YuEBao for one coin, paged: phone, what they earned me and when they
 * joined. Opened from the invitee count of the agent rebate screen.
 */
@Creator
class InvitationListActivity : BaseListActivity<InvitationListViewModel>() {

    @Arg
    var coinId: String = ""

    @Arg
    var coinName: String = ""

    override val enableLoadMore = true
    override val enableRefresh = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        navBar().mid.setText(R.string.balance_invitation_list_title)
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

    private fun load(refresh: Boolean, retry: Boolean = false) {
        viewModel.getInviteList(coinId, refresh, retry)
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
