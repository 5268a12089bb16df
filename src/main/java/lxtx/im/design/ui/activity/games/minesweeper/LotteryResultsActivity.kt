/*
 * Shows a paged list of lottery results for the game record `id` under a floating, transparent nav
 * bar whose right-side text opens the transaction records screen. `setViews` configures the list
 * and footer, registers the load-more handler, then requests the first page. After each successful
 * response, the page size decides whether load-more continues or ends.
 */
package lxtx.im.design.ui.activity.games.minesweeper

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout

import inject.annotation.creator.Creator
import inject.annotation.creator.Arg

import lib.chat.ext.withViewState
import lib.chat.ui.activity.BaseGroupListActivity

import app.live.onSuccess

import lxtx.im.app.R
import lxtx.im.design.ui.activity.wallet.TransactionRecordsActivityCreator
import lxtx.im.design.viewModel.game.minesweeper.LotteryResultsViewModel

import vector.AppGlobals
import vector.config.NavBarState
import vector.design.ui.refresh.LoadMore
import vector.ext.ui.fillWidth
import vector.util.Res
import app.live.doAction

@Creator
class LotteryResultsActivity : BaseGroupListActivity<LotteryResultsViewModel>() {
  @Arg
  var id: String = ""

  override val enableLoadMore: Boolean = true

  override val narBarState: NavBarState?
    get() = NavBarState.FLOATING

  override fun initNavBar() {
    super.initNavBar()
    navBar2.left.setIcon(R.drawable.game_ic_minesweeper_back) { finish() }
    // Zero alpha keeps the floating bar see-through over the content.
    navBar2.backgroundAlpha = 0
    navBar2.right.setText(Res.getString2(R.string.historical_record), R.color.white, onClick = {
      TransactionRecordsActivityCreator.create().isGameJump(true).get(this@LotteryResultsActivity)
    })
  }

  override fun setViews() {
    super.setViews()
    scrollableView.scrollable.dividerHeight = 0
    scrollableView.scrollable.divider = null
    // Tapping the footer stops further paging rather than loading more.
    setOnFootClick {
      loadMoreState = LoadMore.State.END
    }
    val footView = FootView(requireNotNull(asContext()))
    footView.fillWidth()
    addFooterView(footView)
    setOnLoadMore {
      // Retry is true only when the previous load-more ended in ERROR.
      viewModel.getData(id, it == LoadMore.State.ERROR).onSuccess { data ->
        if ((data.recordList?.size ?: 0) < AppGlobals.getListConfig().pageSize) {
          loadMoreState = LoadMore.State.END
        } else {
          loadMoreState = LoadMore.State.CONTINUE
        }
      }.doAction(this@LotteryResultsActivity)
    }
    getData()
  }

  fun getData(isRetry: Boolean = false) {
    // Unlike the load-more path, this call is bound to the screen's view state.
    viewModel.getData(id, isRetry).withViewState(this).onSuccess { data ->
      if ((data.recordList?.size ?: 0) < AppGlobals.getListConfig().pageSize) {
        loadMoreState = LoadMore.State.END
      } else {
        loadMoreState = LoadMore.State.CONTINUE
      }
    }.doAction(this)
  }

  override fun retry() {
    // Retry reloads through `getData` with the default `isRetry` of false.
    getData()
  }

  override val layoutId: Int
    get() = R.layout.activity_game_minesweeper_lottery_result

  inner class FootView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
    init {
      // Inflates the footer layout straight into this FrameLayout.
      FrameLayout.inflate(context, R.layout.layout_game_mine_sweeper_lottery_result_foot, this)
    }
  }
}
