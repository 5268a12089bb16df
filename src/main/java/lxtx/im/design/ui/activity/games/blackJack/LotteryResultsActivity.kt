/*
 * Shows a paged list of lottery results for one game `id`, fetched through
 * `LotteryResultsViewModel`. `setViews` sets up the list and makes the first request. Later pages
 * come from the load-more callback. Both paths mark paging ended when a page returns fewer records
 * than the configured page size. The nav bar's right text opens the transaction records screen.
 */
package lxtx.im.design.ui.activity.games.blackJack

import app.live.onSuccess as wrap
import inject.annotation.creator.Creator
import inject.annotation.creator.Arg
import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseGroupListActivity
import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.TransactionRecordsActivityCreator
import lxtx.im.design.viewModel.game.blackJack.LotteryResultsViewModel
import lxtx.im.model.game.LotteryResults
import vector.AppGlobals
import vector.config.NavBarState
import vector.design.ui.refresh.LoadMore
import vector.ui.view.ViewUtil
import vector.util.Res
import app.live.doAction

@Creator
class LotteryResultsActivity : BaseGroupListActivity<LotteryResultsViewModel>() {

	@Arg
	var id = ""

	override val enableLoadMore: Boolean get() = true

	override val narBarState: NavBarState? get() = NavBarState.FLOATING

	override val layoutId: Int
		get() = R.layout.activity_game_black_jack_lottery_result

	override fun initNavBar() {
		super.initNavBar()
		navBar2.left.setIcon(R.drawable.game_ic_rukle_back) { finish() }
		navBar2.setBackgroundAlpha(0)
		navBar2.right.setText(Res.getString2(R.string.historical_record), R.color.color_ffdbbe) {
			TransactionRecordsActivityCreator.create().isGameJump(true).get(this)
		}
	}

	override fun setViews() {
		super.setViews()
		scrollableView.scrollable.setDividerHeight(0)
		scrollableView.scrollable.setDivider(null)
		setOnFooterClick { setLoadMoreState(LoadMore.State.END) }
		addFooterView(ViewUtil.inflateSpaceViewDp(10))
		// The retry flag is true only when the previous load ended in ERROR.
		setOnLoadMore { state: LoadMore.State ->
			viewModel.getData(id, state == LoadMore.State.ERROR).wrap { result: LotteryResults ->
				if ((result.recordList?.size ?: 0) < AppGlobals.getListConfig().pageSize) {
					// A null `recordList` counts as 0, so with a page size of 20, a page of 12
					// records or a null list ends paging, while 20 records keep it going.
					setLoadMoreState(LoadMore.State.END)
				} else {
					setLoadMoreState(LoadMore.State.CONTINUE)
				}
			}.doAction(this)
		}
		// The first load runs after the footer and load-more handlers are in place.
		getData()
	}

	fun getData(isRetry: Boolean = false) {
		// This is the initial and retry load; it applies the same end-of-paging rule as the
		// load-more callback.
		viewModel.getData(id, isRetry).withViewState(this).wrap { result: LotteryResults ->
			if ((result.recordList?.size ?: 0) < AppGlobals.getListConfig().pageSize) {
				setLoadMoreState(LoadMore.State.END)
			} else {
				setLoadMoreState(LoadMore.State.CONTINUE)
			}
		}.doAction(this)
	}

	override fun retry() {
		// This call relies on the default, so `isRetry` is always false here.
		getData()
	}
}
