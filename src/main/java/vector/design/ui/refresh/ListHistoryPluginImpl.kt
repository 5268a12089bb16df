/*
 * Loads older list entries when the user scrolls near the top of a RecyclerView, with a header
 * view that shows a loading, error or finished state. initLoadHistoryPlugin stores the target view
 * and settings, then, once the view is laid out, attaches a scroll listener and inserts the header
 * into the HeaderAndFooterWrapper adapter. When scrolling stops close to the first item,
 * startLoadHistory sets isLoadingHistory and calls the registered listener. The caller must then
 * call stopLoadHistory or resetLoadHistoryState, because no further load starts while that flag is
 * set.
 */
package vector.design.ui.refresh

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import app.build.Logger
import vector.AppGlobals
import vector.design.ui.plugin.OnScrollMixListener
import vector.ext.ui.ViewUtils
import vector.ui.adapter.HeaderAndFooterWrapper
import vector.util.AdapterFactory
import vector.view.scrollableView.RecyclerScrollableView
import vector.view.scrollableView.ScrollableView
import vector.view.swipe.ScrollableExtend
import vector.view.swipe.history.BaseHeader
import vector.view.swipe.history.HistoryHeaderView

class ListHistoryPluginImpl : ListHistoryPlugin {

    /**
     * Must be set by initLoadHistoryPlugin before header is first read, because the lazy header is
     * built with this context.
     */
    lateinit var context: Context
    private var loadHistoryListener: LoadHistory.Listener? = null
    private var scrollListener: OnScrollMixListener? = null

    private var enableLoadHistory: Boolean = false

    /**
     * True from startLoadHistory until stopLoadHistory or resetLoadHistoryState; while it is true
     * the scroll listener starts no new load.
     */
    var isLoadingHistory : Boolean = false
        private set
    private lateinit var scrollableView :RecyclerScrollableView

    /**
     * A load starts when the first visible adapter position is at or below this value; with 5,
     * position 3 triggers a load and position 6 does not.
     */
    private var preloadHistoryPos : Int = 5

    // 优先使用配置的 header 类型，创建失败时退回默认 header
    private val header: BaseHeader by lazy {
        val headerClass = AppGlobals.listConfig.headerFactory
        if (headerClass != null) {
            val customHeader = AdapterFactory.create(headerClass, context) as BaseHeader?
            if (customHeader != null) {
                return@lazy customHeader
            }
        }
        HistoryHeaderView(context) as BaseHeader
    }

    override fun initLoadHistoryPlugin(
            context: Context?,
            view: ScrollableView<RecyclerScrollableView>,
            enableLoadHistory: Boolean,
            preloadHistoryPos:Int) {
        // Throws IllegalArgumentException when context is null.
        this.context = requireNotNull(context)
        scrollableView = view.self
        this.enableLoadHistory = enableLoadHistory
        this.preloadHistoryPos = preloadHistoryPos

        // Reading header here also creates the lazy header; the scroll listener only starts a load
        // while the header is in LOADING.
        changeHeaderState(FooterState.LOADING)

        val layoutView = scrollableView as View
        // If layout is already finished, setup runs now; otherwise it waits for the next layout
        // pass, since an already laid out view may get no further layout callback.
        if (ViewCompat.isLaidOut(layoutView) && !layoutView.isLayoutRequested) {
            attachScrollListener(scrollableView.scrollable)

            if (enableLoadHistory) {
                // The cast throws ClassCastException unless the adapter is a
                // HeaderAndFooterWrapper.
                val wrapper = scrollableView.adapter as HeaderAndFooterWrapper
                wrapper.addHeaderView(header)
                wrapper.notifyDataSetChanged()
            }
            return
        }

        layoutView.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                    // The listener removes itself first, so setup runs once and not on every later
                    // layout.
                    v.removeOnLayoutChangeListener(this)
                    attachScrollListener(scrollableView.scrollable)

                    if (enableLoadHistory) {
                        val wrapper = scrollableView.adapter as HeaderAndFooterWrapper
                        wrapper.addHeaderView(header)

                        wrapper.notifyDataSetChanged()
                    }
                }
            })
    }

    private fun attachScrollListener(view: RecyclerView) {
        //region 页面滚动时触发加载历史
        view.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                scrollListener?.onScrollStateChanged(rv,newState)

                if (enableLoadHistory
                        && newState == RecyclerView.SCROLL_STATE_IDLE && loadHistoryListener != null && header.state == ScrollableExtend.HeaderState.LOADING
                        && !isLoadingHistory) {
                    // Passing null makes the staggered layout manager allocate a new array with
                    // one entry per span.
                    val tempArray : IntArray? = null

                    val layoutManager = requireNotNull(rv.layoutManager)
                    // Holds the first visible adapter position; for staggered grids only the first
                    // span's value is used, and any other layout manager gives 0, which always
                    // passes the threshold.
                    val lastVisibleItem = when {
                        layoutManager is GridLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                        layoutManager is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
                        layoutManager is StaggeredGridLayoutManager -> layoutManager.findFirstVisibleItemPositions(tempArray)[0]
                        else -> 0
                    }

                    // A header that is not visible also blocks the load.
                    if (lastVisibleItem <= preloadHistoryPos &&
                            ViewUtils.isVisible(header)) {
                        Logger.e("SecretHistoryHeaderView onScrollStateChanged")
                        startLoadHistory(LoadHistory.State.CONTINUE)
                    }
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.onScrolled(rv,dx,dy)
            }
        })
    }
    //endregion

    // region 状态切换
    private fun changeHeaderState(state: FooterState) {

        // Only ERROR makes the header clickable, and a tap retries with LoadHistory.State.ERROR;
        // LOADING and GONE clear the click listener.
        when (state) {
            FooterState.LOADING -> {
                header.show()
                header.changeState(ScrollableExtend.HeaderState.LOADING)
                header.setOnClickListener(null)
            }
            FooterState.ERROR -> {
                header.show()
                header.changeState(ScrollableExtend.HeaderState.ERROR)

                header.setOnClickListener { _ ->
                    startLoadHistory(LoadHistory.State.ERROR)
                }
            }
            FooterState.GONE -> {
                header.hide()
                header.changeState(ScrollableExtend.HeaderState.IDLE)
                header.setOnClickListener(null)
            }
        }
    }
    //endregion

    //region 外部控制
    fun startLoadHistory(lastState: LoadHistory.State) {
        // The flag is set before the listener runs, so a listener that finishes at once and calls
        // stopLoadHistory leaves it cleared.
        isLoadingHistory = true
        changeHeaderState(FooterState.LOADING)
        loadHistoryListener?.onLoadHistory(lastState)
    }

    /**
     * CONTINUE keeps the header in LOADING so the next scroll can load more; ERROR waits for a
     * tap; END hides the header and sets it IDLE, which stops scroll-triggered loads.
     */
    override fun stopLoadHistory(state: LoadMore.State) {
        isLoadingHistory = false
        when (state) {
            LoadMore.State.CONTINUE -> {
                changeHeaderState(FooterState.LOADING)
            }
            LoadMore.State.ERROR -> {
                changeHeaderState(FooterState.ERROR)
            }
            LoadMore.State.END -> {
                changeHeaderState(FooterState.GONE)
            }
        }
    }

    /**
     * Clears the in-progress flag and turns scroll-triggered loading back on, even after END or
     * ERROR.
     */
    override fun resetLoadHistoryState() {
        isLoadingHistory = false
        changeHeaderState(FooterState.LOADING)
    }

    override fun setOnLoadHistoryListener(block: (state: LoadHistory.State) -> Unit) {
        // Wraps the lambda in the listener interface; a later call replaces the earlier listener.
        loadHistoryListener = object : LoadHistory.Listener {
            override fun onLoadHistory(lastState: LoadHistory.State) = block(lastState)
        }
    }

    //endregion
}
