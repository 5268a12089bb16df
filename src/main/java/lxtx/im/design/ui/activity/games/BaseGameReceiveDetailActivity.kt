/*
 * Runs paging for a game receive detail screen, while subclasses supply the requests and the top
 * card. getData loads the first page with the full view state, the load-more listener loads
 * further pages, and both pass the result to onPage to set the load-more state. Subclasses call
 * showCollection and showSummary once data is in, and showSummary adds the header only once. A new
 * intent resets paging before loading again.
 */
package lxtx.im.design.ui.activity.games

import android.content.Context
import android.content.Intent
import android.support.v4.app.Fragment
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.TextView
import app.live.ActionLive
import app.live.doAction
import lib.chat.ext.addNavBarBackIcon
import lib.chat.ext.withViewState
import lxtx.im.app.R
import lxtx.im.design.viewModel.game.BaseReceiptDetailViewModel
import lxtx.im.model.game.GameReceiveDetail
import vector.AppGlobals
import vector.config.NavBarState
import vector.design.ui.refresh.LoadMore
import vector.ext.bind.bindView
import vector.ext.ui.onClick
import vector.ext.ui.setVisible
import vector.ui.view.ViewUtil

/**
 * Receive details of a blackjack or minesweeper round, laid out as the cow one: the game's
 * collection card on top, a summary header, then who received what, page by page; after a pay
 * password error a button joins again. Subclasses load the pages and build the card.
 */
abstract class BaseGameReceiveDetailActivity<VM : BaseReceiptDetailViewModel<*, *>> : BaseReceiptDetailActivity<VM>() {

    override val layoutId: Int
        get() = R.layout.activity_game_cow_games_lottery_result

    override val narBarState: NavBarState?
        get() = NavBarState.FLOATING

    override val enableLoadMore: Boolean
        get() = true

    /**
     * Built in setViews, so it is null before then. It joins the list only on the first
     * showSummary.
     */
    private var header: Header? = null

    /**
     * Stops the same header view from being added twice.
     */
    private var headerAdded = false

    private val tvJoinAgain: TextView by bindView(R.id.game_join_again)

    /** Loads the next page, or the same one again on a retry. */
    protected abstract fun loadPage(isRetry: Boolean): ActionLive<GameReceiveDetail>

    /** The round's collection card shown on top. */
    protected abstract fun collectionFrag(detail: GameReceiveDetail): Fragment

    /** Starts again at the first page, for a new intent. */
    protected abstract fun resetPaging()

    override fun initNavBar() {
        super.initNavBar()
        addNavBarBackIcon()
        navBar.setBackgroundResource(R.color.transparent)
    }

    override fun setViews() {
        super.setViews()
        // Tapping the load-more footer ends paging instead of requesting another page.
        setOnFooterClick { setLoadMoreState(LoadMore.State.END) }
        // A 44 dp empty footer that leaves space below the records.
        addFooterView(ViewUtil.inflateSpaceViewDp(44))
        // asContext must not be null here; requireNotNull throws if it is.
        header = Header(requireNotNull(asContext()))
        tvJoinAgain.onClick { joinAgain() }
        getData()
        // An incoming ERROR state means the last page failed, so the same page is asked for again.
        // The page goes to onPage without the full-screen view state.
        setOnLoadMore { loadPage(it == LoadMore.State.ERROR).doAction(action = { onPage(it) }).doAction(this) }
        // The join-again button appears only after a pay password error.
        viewModel.payPasswordErrorLive.observe { tvJoinAgain.setVisible() }
    }

    protected fun showCollection(detail: GameReceiveDetail) {
        // Adds the subclass's card fragment into game_rl_content and commits right away.
        supportFragmentManager.beginTransaction().add(R.id.game_rl_content, collectionFrag(detail)).commit()
    }

    /** The summary line above the records; the header view is added once. */
    protected fun showSummary(text: String) {
        if (!headerAdded) header?.let { addHeaderView(it) }
        headerAdded = true
        header?.tvHead?.text = text
    }

    /** A page shorter than the page size ends paging. */
    protected open fun onPage(detail: GameReceiveDetail) {
        // A null recordList counts as 0. With a page size of 20, null or 15 records end paging,
        // while 20 records keep it going.
        setLoadMoreState(if ((detail.recordList?.size ?: 0) < AppGlobals.listConfig.pageSize)
            LoadMore.State.END else LoadMore.State.CONTINUE)
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Paging is reset first, so getData starts again at the first page.
        resetPaging()
        getData()
    }

    override fun retry() {
        // The view-state retry reloads through getData, not through the load-more path.
        getData()
    }

    private fun getData() {
        loadPage(false).withViewState(this).doAction(action = { onPage(it) }).doAction(this)
    }

    inner class Header @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyleAttr: Int = 0) : FrameLayout(context, attrs, defStyleAttr) {
        init {
            // Inflates the head layout into this frame so tvHead can find its view.
            inflate(context, R.layout.layout_game_cow_head, this)
        }

        val tvHead: TextView by bindView(R.id.game_tv_head)
    }
}
