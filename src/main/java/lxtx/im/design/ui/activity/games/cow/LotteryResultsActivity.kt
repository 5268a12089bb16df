/*
 * List screen for a cow round's results, loaded by packet id through CowLotteryResultsViewModel
 * with load-more paging. The same load runs on start, on load more and on retry.
 */
package lxtx.im.design.ui.activity.games.cow

import app.live.doAction
import app.live.onSuccess
import inject.annotation.creator.Arg
import inject.annotation.creator.Creator
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseGroupListActivity
import lxtx.im.app.R
import lxtx.im.design.viewModel.game.cow.CowLotteryResultsViewModel
import lxtx.im.model.game.LotteryResults
import vector.AppGlobals
import vector.config.NavBarState
import vector.design.ui.refresh.LoadMore
import vector.ui.view.ViewUtil

/**
 * The results of a cow (niuniu) game: the banker, the players and what each won or lost, page by
 * page.
 */
@Creator
class LotteryResultsActivity : BaseGroupListActivity<CowLotteryResultsViewModel>() {

    @Arg
    var redPacketId = ""

    override val enableLoadMore: Boolean get() = true

    /**
     * The nav bar floats over the content, and initNavBar makes its background fully transparent.
     */
    override val narBarState: NavBarState? get() = NavBarState.FLOATING

    override val layoutId: Int
        get() = R.layout.activity_game_black_jack_lottery_result

    override fun initNavBar() {
        super.initNavBar()
        navBar2.left.setIcon(R.drawable.game_ic_rukle_back) { finish() }
        navBar2.setBackgroundAlpha(0)
    }

    override fun setViews() {
        super.setViews()
        scrollableView.scrollable.setDividerHeight(0)
        scrollableView.scrollable.setDivider(null)
        // A footer tap loads nothing; it only marks the list as ended.
        setOnFooterClick { setLoadMoreState(LoadMore.State.END) }
        addFooterView(ViewUtil.inflateSpaceViewDp(10))
        setOnLoadMore { load() }
        load()
    }

    private fun load() {
        viewModel.loadLotteryResults(redPacketId).withViewState(this).onSuccess { result: LotteryResults ->
            setLoadMoreState(if ((result.recordList?.size ?: 0) < AppGlobals.getListConfig().pageSize)
                LoadMore.State.END else LoadMore.State.CONTINUE)
        }.doAction(this)
    }

    override fun retry() {
        load()
    }
}
