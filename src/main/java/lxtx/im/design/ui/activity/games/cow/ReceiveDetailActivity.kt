/*
 * Shows the receipt details of a cow game red packet and pages through its records. Both the first
 * load and each load-more request call the view model's getGameDetailData with redPacketId, then
 * set the footer to END or CONTINUE by comparing the page's record count with the configured page
 * size. Observed live data adds a results fragment into the content container, fills and attaches
 * a header view, and shows a join-again button after a pay-password error. A new intent resets the
 * view model and loads the data again.
 */
package lxtx.im.design.ui.activity.games.cow

import android.content.Context
import android.content.Intent
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import inject.annotation.creator.Creator
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withViewState
import app.live.ActionLive
import app.live.observe
import lxtx.im.app.R
import lxtx.im.design.ui.activity.games.BaseReceiptDetailActivity
import lxtx.im.design.ui.frag.game.cow.CowCollectionDetailsFragCreator
import lxtx.im.design.viewModel.game.GameCowReceiveDetailViewModel
import vector.AppGlobals
import vector.config.NavBarState
import vector.design.ui.refresh.LoadMore
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.ext.ui.setVisible
import vector.ui.view.ViewUtil
import app.live.doAction

/**
 * 接收奖信详情
 */
@Creator
class ReceiveDetailActivity : BaseReceiptDetailActivity<GameCowReceiveDetailViewModel>() {

    override val layoutId: Int
        get() = R.layout.activity_game_cow_games_lottery_result

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override val enableLoadMore: Boolean
        get() = true

    override fun initNavBar() {
        super.initNavBar()
        addNavBarBackIcon()
        navBar.setBackgroundResource(R.color.transparent)
    }

    /**
     * Built in setViews; until then the header observer's safe calls do nothing.
     */
    private var header: Header? = null

    /**参与失败时显示的 再次参与按钮*/
    private val tvJoinAgain: TextView by bindView(R.id.game_join_again)

    override fun setViews() {
        super.setViews()
        // Tapping the footer only marks the list as ended and requests nothing.
        setOnFooterClick {
            setLoadMoreState(LoadMore.State.END)
        }
        addFooterView(ViewUtil.inflateSpaceViewDp(44))

        // Created before the observers below are registered, so the collection-detail callback can
        // attach it.
        header = Header(requireNotNull(asContext()))
        tvJoinAgain.onClick {
            joinAgain()
        }
        getData()
        setOnLoadMore {
            // An ERROR state asks the view model to retry the failed page
            viewModel.getGameDetailData(redPacketId, it == LoadMore.State.ERROR).doAction(
                    action = {
                        if ((it.recordList?.size ?: 0) < AppGlobals.listConfig.pageSize) {
                            // A short page is taken as the last: with a page size of 20, 12
                            // records (or a null list, counted as 0) gives END, while 20 gives
                            // CONTINUE.
                            setLoadMoreState(LoadMore.State.END)
                        } else {
                            setLoadMoreState(LoadMore.State.CONTINUE)
                        }
                    }
            ).doAction(this)
        }
        // Each emission adds another fragment to game_rl_content rather than replacing one.
        viewModel.liveLotteryResults.observe {
            supportFragmentManager
                    .beginTransaction()
                    .add(R.id.game_rl_content, CowCollectionDetailsFragCreator.create(it).get())
                    .commit()
        }
        viewModel.liveCollectionDetail.observe {
            // The second value decides whether the header is attached to the list, but the text is
            // set either way.
            if (it.second) header?.let { addHeaderView(it) }
            header?.tvHead?.text = it.first
        }
        viewModel.payPasswordErrorLive.observe {
            tvJoinAgain.setVisible()
        }
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Clears the view model's state before loading for the new intent.
        viewModel.resetAll()
        getData()
    }

    override fun retry() {
        getData()
    }

    /**
     * 获取领取详情数据
     */
    fun getData(isRetry: Boolean = false) {
        // Unlike the load-more path, this load goes through withViewState.
        viewModel.getGameDetailData(redPacketId, isRetry).withViewState(this).doAction(
                action = {
                    if ((it.recordList?.size ?: 0) < AppGlobals.listConfig.pageSize) {
                        setLoadMoreState(LoadMore.State.END)
                    } else {
                        setLoadMoreState(LoadMore.State.CONTINUE)
                    }
                }
        ).doAction(this)
    }


    /**
     * Inflates its layout into itself, so game_tv_head resolves inside this view.
     */
    inner class Header @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
        init {
            inflate(context, R.layout.layout_game_cow_head, this)
        }

        val tvHead: TextView by bindView(R.id.game_tv_head)

    }
}
