/*
 * A paged list where refresh, load-more and the footer retry all call load. load asks the view
 * model for a page and turns the outcome into the refresh and load-more states. The first page is
 * requested as soon as the views are set.
 */
package lxtx.im.design.ui.activity.setting

import android.graphics.Color
import app.im.util.NavBarUtil
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBlackBackIcon
import lib.chat.ui.activity.BaseListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.setting.InviteFriendListViewModel
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.util.StatusBarUtil

/**
 * The friends who registered with my invite code, paged, with the day each registered.
 */
@Creator
class InviteFriendListActivity : BaseListActivity<InviteFriendListViewModel>() {

    override val enableLoadMore = true
    override val enableRefresh = true

    override fun initNavBar() {
        addNavBarBlackBackIcon()
        NavBarUtil.commonBgAndMidText(navBar, R.string.invite_register_num)
    }

    override fun setViews() {
        super.setViews()
        StatusBarUtil.setStatusBarColor(this, Color.BLACK)
        // The view model fills the list from this live once it is first read.
        viewModel.liveInviteList
        setOnSwipeRefreshListener { load(refresh = true) }
        setOnLoadMoreListener { load(refresh = false) }
        setOnFooterClick { load(refresh = false, retry = true) }
        load(refresh = true)
    }

    /**
     * refresh asks for the first page and retry repeats the failed one. Each call builds its own
     * request chain through getInviteFriends, so the callbacks below belong to that one load.
     */
    private fun load(refresh: Boolean, retry: Boolean = false) {
        viewModel.getInviteFriends(refresh, retry)
            .observe(this) {
                // Any result stops the refresh spinner. With a page size of 20, for example, a
                // page of 12 ends load-more, while a full page of 20 keeps it going.
                stopSwipeRefresh(false)
                // A short page means there is nothing more to load.
                stopLoadMore(if (it.size < AppGlobals.listConfig.pageSize()) LoadMore.State.END else LoadMore.State.CONTINUE)
            }
            .observeError(this) {
                stopSwipeRefresh(false)
                // After a failure, the footer click set in setViews loads again with retry = true.
                stopLoadMore(LoadMore.State.ERROR)
            }
            .load()
    }
}
