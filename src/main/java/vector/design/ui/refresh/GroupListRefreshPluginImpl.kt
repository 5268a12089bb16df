/*
 * Runs pull-to-refresh and scroll-to-bottom paging for a grouped list view. Swipe calls are passed
 * on to the wrapped scrollable view, while paging is handled here through a footer view and a
 * scroll listener. initRefreshPlugin must run first, since it sets the lateinit context and view,
 * adds the footer and installs the listener. When scrolling stops at the bottom and the footer is
 * loading, startLoadMore marks paging busy and calls the load-more callback. The caller then
 * reports the outcome through stopLoadMore, whose footer state also gates the next automatic load.
 */
package vector.design.ui.refresh

import android.content.Context
import android.widget.AbsListView
import vector.AppGlobals
import vector.design.ui.plugin.OnScrollMixListener
import vector.util.AdapterFactory
import vector.util.DeviceInfo2
import vector.view.scrollableView.GroupListScrollableView
import vector.view.scrollableView.ScrollableView
import vector.view.swipe.ScrollableExtend.HeaderState
import vector.view.swipe.SwipeState
import vector.view.swipe.footer.BaseFooter
import vector.view.swipe.footer.DefaultFooter

class GroupListRefreshPluginImpl : GroupListRefreshPlugin {

    private lateinit var context: Context

    /**
     * Built on first access, which needs context to be assigned already. It uses the footer class
     * from the list config when one is given, otherwise a DefaultFooter.
     */
    private val footer: BaseFooter by lazy {
        AppGlobals.getListConfig().getFooterClass()?.let {
            AdapterFactory.create(it, context)
        } as BaseFooter? ?: DefaultFooter(context)
    }
    /**
     * True from startLoadMore until stopLoadMore or resetLoadMoreState; while it is set, idle
     * scroll events start no new load.
     */
    var isLoadingMore = false
        private set

    private var enableLoadMore: Boolean = true

    private lateinit var scrollableView: GroupListScrollableView

    private var listener: LoadMore.Listener? = null

    private var scrollListener: OnScrollMixListener? = null

    private var footerClick: (() -> Unit)? = null

    override fun initRefreshPlugin(
        context: Context?,
        view: ScrollableView<GroupListScrollableView>,
        enableLoadMore: Boolean,
    ) {
        // Assigned before anything touches the lazy footer, whose creation reads this context.
        this.context = requireNotNull(context)
        this.scrollableView = view.self
        this.enableLoadMore = enableLoadMore
        // The footer starts in LOADING when paging is on, and that is the state the scroll
        // listener requires before it will trigger a load.
        if (enableLoadMore) {
            changeFooterState(FooterState.LOADING)
        } else {
            changeFooterState(FooterState.GONE)
        }
        scrollableView.scrollable.addFooterView(footer)
        setOnListScrollListener(scrollableView.scrollable)

    }

    /**
     * Sets the footer's visibility, its HeaderState and its click handling for each mode; only
     * ERROR leaves a click handler on the footer.
     */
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
                footer.setOnClickListener {
                    // When a custom footer click handler is set, it returns Unit, so the built-in
                    // retry is skipped; without one, tapping retries paging with ERROR as the last
                    // state.
                    footerClick?.invoke() ?: startLoadMore(LoadMore.State.ERROR)
                }
            }

            FooterState.GONE -> {
                footer.hide()
                footer.changeState(HeaderState.IDLE)
                footer.setOnClickListener(null)
            }

            else -> {

            }
        }
    }

    /**
     * waitAnim is set on the view before the stop, so it applies to this stop.
     */
    override fun stopSwipeRefresh(waitAnim: Boolean) {
        scrollableView.setWaitAnim(waitAnim)
        scrollableView.stopRefresh()
    }

    override fun startSwipeRefresh() {
        scrollableView.startRefresh()
    }

    override fun setOnSwipeRefreshListener(block: (SwipeState) -> Unit) {
        scrollableView.setOnSwipeRefreshListener(block)
    }


    /**
     * The owner calls this when a page load finishes. CONTINUE keeps the footer in LOADING so
     * reaching the bottom again loads the next page, ERROR shows a tappable retry footer, and END
     * hides it, which blocks further automatic loads.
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

            else -> {

            }
        }
    }

    /**
     * Clears any running load and restores the footer as initRefreshPlugin set it, so a list that
     * had reached END can page again.
     */
    override fun resetLoadMoreState() {
        isLoadingMore = false
        changeFooterState(if (enableLoadMore) FooterState.LOADING else FooterState.GONE)
    }

    /**
     * Wraps the lambda in a LoadMore.Listener, and a later call replaces the earlier one; without
     * a listener the scroll gate never fires.
     */
    override fun setOnLoadMoreListener(block: (LoadMore.State) -> Unit) {
        listener = object : LoadMore.Listener {
            override fun onLoadMore(lastState: LoadMore.State) {
                block.invoke(lastState)
            }
        }
    }

    override fun setOnFooterClick(block: () -> Unit) {
        footerClick = block
    }

    /**
     * The list holds only one scroll listener, the one installed in initRefreshPlugin, so outside
     * listeners receive scroll callbacks through this forwarding.
     */
    override fun setOnScrollListener(listener: OnScrollMixListener) {
        scrollListener = listener
    }


    /**
     * The busy flag and loading footer are set before the callback, so a stopLoadMore made
     * synchronously inside the callback is not overwritten afterwards.
     */
    fun startLoadMore(lastState: LoadMore.State) {
        this.isLoadingMore = true
        changeFooterState(FooterState.LOADING)
        listener?.onLoadMore(lastState)
    }

    private fun setOnListScrollListener(lv: AbsListView) {
        lv.setOnScrollListener(object : AbsListView.OnScrollListener {
            /**
             * 第一个可见的item的位置
             */
            var firstVisibleItem = 0

            /**
             * 当前页面可见item的个数
             */
            var visibleItemCount = 0

            /**
             * 总的item的个数
             */
            var totalItemCount = 0

            override fun onScrollStateChanged(view: AbsListView, scrollState: Int) {

                scrollListener?.onScrollStateChanged(view, scrollState)


                // Loads only when a listener exists, no load is running, paging is enabled and the
                // footer shows LOADING, which rules out the ERROR and END footers.
                if (listener != null && !isLoadingMore && footer.state == HeaderState.LOADING && enableLoadMore) {
                    if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                        // With firstVisibleItem 10, visibleItemCount 5 and totalItemCount 15, this
                        // is 15, which triggers in the general branch; the Meizu branch would
                        // trigger at a totalItemCount of 16 instead.
                        val lastVisibleItem = firstVisibleItem + visibleItemCount
                        if (DeviceInfo2.getManufacturer() == "Meizu") {
                            if (lastVisibleItem == totalItemCount - 1) {
                                //满足刷新监听器不为空、没有在刷新、Footer所持有的View当前位加载中、开启了加载更多、确实到底部了
                                //执行加载更多方法改变状态
                                startLoadMore(LoadMore.State.CONTINUE)
                                return
                            }
                        } else {
                            if (lastVisibleItem == totalItemCount) {
                                //满足刷新监听器不为空、没有在刷新、Footer所持有的View当前位加载中、开启了加载更多、确实到底部了
                                //执行加载更多方法改变状态
                                startLoadMore(LoadMore.State.CONTINUE)
                                return
                            }
                        }
                    }
                }


            }

            override fun onScroll(
                view: AbsListView,
                firstVisibleItem: Int,
                visibleItemCount: Int,
                totalItemCount: Int
            ) {
                // Stored for onScrollStateChanged, which receives no positions and reads the
                // values from the latest onScroll.
                this.firstVisibleItem = firstVisibleItem
                this.visibleItemCount = visibleItemCount
                this.totalItemCount = totalItemCount

                scrollListener?.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount)

            }
        })
    }


}
