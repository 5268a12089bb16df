/*
 * Drives pull-to-refresh and paged load-more for a RecyclerScrollableView. Swipe calls go straight
 * to the view, while load-more runs through a footer whose state this class owns.
 * initRefreshPlugin must be called first, since it sets the context the lazy footer needs and the
 * view that every other method uses. After layout it attaches a scroll listener that calls
 * startLoadMore when scrolling stops near the end. The host then reports the outcome through
 * stopLoadMore, which moves the footer to LOADING, ERROR or GONE. Automatic triggers fire only
 * while the footer is LOADING and isLoadingMore is false.
 */
package vector.design.ui.refresh

import android.content.Context
import android.support.v4.view.ViewCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.support.v7.widget.StaggeredGridLayoutManager
import android.view.View
import vector.design.ui.plugin.OnScrollMixListener
import vector.ui.adapter.HeaderAndFooterWrapper
import vector.view.scrollableView.RecyclerScrollableView
import vector.view.scrollableView.ScrollableView
import vector.view.swipe.HeaderState
import vector.view.swipe.SwipeState
import vector.view.swipe.footer.BaseFooter
import vector.view.swipe.footer.DefaultFooter

class ListRefreshPluginImpl : ListRefreshPlugin {

    lateinit var context: Context
    /**
     * Built on first use, so context must already be set; it uses the globally configured footer
     * class when one is given, and DefaultFooter otherwise.
     */
    private val footer: BaseFooter by lazy {
        vector.AppGlobals.listConfig.footerClass?.let { vector.util.AdapterFactory.createFooter(it, context) }
                ?: DefaultFooter(context)
    }

    private lateinit var scrollableView: vector.view.scrollableView.RecyclerScrollableView

    private var loadMoreListener: LoadMore.Listener? = null

    private var scrollListener: OnScrollMixListener? = null

    private var footerClick: (() -> Unit)? = null

    /**
     * Fixed at init; when false, the footer is never added and scrolling never starts a load.
     */
    private var enableLoadMore = false

    /**
     * True from startLoadMore until stopLoadMore or resetLoadMoreState, so a second idle scroll
     * cannot fire a duplicate request.
     */
    var isLoadingMore = false
        private set


    override fun initRefreshPlugin(context: Context?, view: ScrollableView<RecyclerScrollableView>, enableLoadMore: Boolean) {
        this.context = requireNotNull(context)
        this.scrollableView = view.self
        this.enableLoadMore = enableLoadMore

        // Creates the footer and starts it in LOADING, the only footer state in which scrolling
        // can trigger a load.
        changeFooterState(FooterState.LOADING)

        this.scrollableView.let {
            // Attaching waits until the view has been laid out; otherwise a one-shot layout
            // listener, which removes itself on its first call, does the same attach later.
            if (ViewCompat.isLaidOut(it) && !it.isLayoutRequested) {
                addOnRecyclerScrollListener(it.scrollable)
                if (enableLoadMore){
                    (it.adapter as HeaderAndFooterWrapper).run {
                        addFooterView(footer)
                        notifyDataSetChanged()
                    }
                }
            } else {
                it.addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
                    override fun onLayoutChange(v: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int) {
                        v.removeOnLayoutChangeListener(this)
                        addOnRecyclerScrollListener(scrollableView.scrollable)
                        if (enableLoadMore){
                            (scrollableView.adapter as HeaderAndFooterWrapper).run {
                                addFooterView(footer)
                                notifyDataSetChanged()
                            }
                        }
                    }
                })
            }
        }
    }


    private fun changeFooterState(state: FooterState) {
        when (state) {
            FooterState.LOADING -> {
                footer.show()
                footer.changeState(HeaderState.LOADING)
                footer.setOnClickListener(null)
            }
            FooterState.ERROR -> {
                footer.show()
                footer.changeState(HeaderState.ERROR)
                // In ERROR the footer is tappable: a footerClick set by the host replaces the
                // retry, and without one a tap retries with ERROR as the last state.
                footer.setOnClickListener {
                    footerClick?.invoke() ?: startLoadMore(LoadMore.State.ERROR)
                }
            }
            FooterState.GONE -> {
                footer.hide()
                footer.changeState(HeaderState.IDLE)
                footer.setOnClickListener(null)
            }
        }
    }


    /**
     * Sets the in-flight flag and shows LOADING before calling the listener, so a listener that
     * calls stopLoadMore synchronously does not have its state overwritten.
     */
    fun startLoadMore(lastState: LoadMore.State) {
        isLoadingMore = true
        changeFooterState(FooterState.LOADING)
        loadMoreListener?.onLoadMore(lastState)
    }

    /**
     * CONTINUE keeps the footer LOADING so the next idle scroll can fire again; ERROR and END stop
     * automatic loading until a tap retry or resetLoadMoreState.
     */
    override fun stopLoadMore(state: LoadMore.State) {
        isLoadingMore = false
        when (state) {
            LoadMore.State.CONTINUE -> {
                changeFooterState(FooterState.LOADING)
            }
            LoadMore.State.ERROR -> {
                changeFooterState(FooterState.ERROR)
            }
            LoadMore.State.END -> {
                changeFooterState(FooterState.GONE)
            }
        }
    }

    private fun addOnRecyclerScrollListener(recyclerView: RecyclerView) {
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {

            override fun onScrollStateChanged(rv: RecyclerView, newState: Int) {
                scrollListener?.onScrollStateChanged(rv, newState)

                // 滑动停止且接近列表末尾时触发加载更多
                if (enableLoadMore && newState == RecyclerView.SCROLL_STATE_IDLE && loadMoreListener != null
                        && footer.state == HeaderState.LOADING && !isLoadingMore) {
                    // lastVisiblePos holds childCount and spanCount holds the first visible
                    // position, so the test asks whether the last attached child reaches
                    // itemCount. For example, 8 children starting at position 12 of 20 items gives
                    // 20 >= 20, which loads. Staggered grids use the first span's position, and
                    // other managers use 0.
                    requireNotNull(rv.layoutManager).run {
                        val lastVisiblePos = childCount
                        val lastCompletelyVisiblePos = itemCount
                        val spanCount = when (this) {
                            is GridLayoutManager -> findFirstVisibleItemPosition()
                            is LinearLayoutManager -> findFirstVisibleItemPosition()
                            is StaggeredGridLayoutManager ->
                                findFirstVisibleItemPositions(null as IntArray?)[0]
                            else -> 0
                        }

                        if (lastVisiblePos + spanCount >= lastCompletelyVisiblePos) {
                            startLoadMore(LoadMore.State.CONTINUE)
                        }
                    }
                }
            }

            override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                scrollListener?.onScrolled(rv, dx, dy)
            }
        })
    }

    override fun startSwipeRefresh() {
        scrollableView.startRefresh()
    }

    override fun stopSwipeRefresh(waitAnim: Boolean) {
        // The wait flag is set before stopRefresh so that call sees it.
        scrollableView.setWaitAnim(waitAnim)
        scrollableView.stopRefresh()
    }

    override fun setOnSwipeRefreshListener(block: (state: SwipeState) -> Unit) {
        scrollableView.setOnSwipeRefreshListener(block)
    }

    /**
     * Clears the in-flight flag and returns the footer to LOADING, so scrolling can trigger loads
     * again after ERROR or END.
     */
    override fun resetLoadMoreState() {
        isLoadingMore = false
        changeFooterState(FooterState.LOADING)
    }

    /**
     * Until this is set, the scroll check skips loading entirely.
     */
    override fun setOnLoadMoreListener(block: (lastState: LoadMore.State) -> Unit) {
        loadMoreListener = object : LoadMore.Listener {
            override fun onLoadMore(lastState: LoadMore.State) {
                block(lastState)
            }
        }
    }

    override fun setOnFooterClick(block: () -> Unit) {
        footerClick = block
    }

    override fun setOnScrollListener(listener: OnScrollMixListener) {
        scrollListener = listener
    }

}
