/*
 * An abstract activity base that shows a RecyclerView list and adds refresh, load-more and
 * load-history support. It does this by forwarding each list, refresh and history interface call
 * to one of three private plugin objects. Each plugin keeps its own state. setViews wires all
 * three to the same scrollableView from the layout, using the view model's adapter and the open
 * flags. Subclasses change behaviour by overriding those flags rather than calling the init
 * methods themselves.
 */
package vector.design.ui.activity

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import vector.R
import vector.adapter.MultiAdapterEx
import vector.design.ui.plugin.OnScrollMixListener
import vector.design.ui.plugin.list.ListAction
import vector.design.ui.plugin.list.ListPlugin
import vector.design.ui.plugin.list.ListPluginImpl
import vector.design.ui.refresh.ListHistoryPlugin
import vector.design.ui.refresh.ListHistoryPluginImpl
import vector.design.ui.refresh.ListRefreshPlugin
import vector.design.ui.refresh.ListRefreshPluginImpl
import vector.design.ui.refresh.LoadHistory
import vector.design.ui.refresh.LoadMore
import vector.design.viewModel.ListViewModelEx
import vector.ext.bind.bindView
import vector.view.scrollableView.RecyclerScrollableView
import vector.view.scrollableView.ScrollableView
import vector.view.swipe.SwipeState

/**
 * VM must be a ListViewModelEx so setViews can reach its adapter; setViews also casts the view
 * model to ListAction, so VM has to implement that too.
 */
abstract class ListActivityEx<VM : ListViewModelEx<*, *>> : ActivityEx<VM>(), ListPlugin, ListHistoryPlugin, ListRefreshPlugin {

    private val listPlugin = ListPluginImpl()
    private val refreshPlugin = ListRefreshPluginImpl()
    /**
     * This plugin serves the load-history calls (init, listener, stop, reset); the load-more calls
     * go to refreshPlugin instead.
     */
    private val loadMorePlugin = ListHistoryPluginImpl()

    /**
     * These flags are read only once, inside setViews, so a subclass must fix them by override;
     * values that change after setViews do not reach the plugins.
     */
    open val enableLoadMore = false
    /**
     * Passed unchanged to the history plugin as its preloadHistoryPos argument.
     */
    open val preloadHistoryPos = 5
    open val enableLongClick = false
    open val enableRefresh = false
    open val enableLoadHistory = false
    open val hasStableIds = false
    /**
     * A subclass that overrides this must still provide a view with id scrollable_view, since
     * scrollableView is bound to it.
     */
    override val layoutId: Int
        get() = R.layout.layout_scrollable_view_list

    val scrollableView by bindView<RecyclerScrollableView>(R.id.scrollable_view)

    /**
     * Subclasses that override setViews must call super, or none of the three plugins gets
     * initialized.
     */
    @CallSuper
    override fun setViews() {
        initListPlugin(scrollableView, viewModel as ListAction, viewModel.adapter, enableLongClick, hasStableIds)
        initRefreshPlugin(this, scrollableView, enableLoadMore)
        initLoadHistoryPlugin(this, scrollableView, enableLoadHistory, preloadHistoryPos)
        // Pull-to-refresh is switched by its own flag, separate from enableLoadMore.
        scrollableView.refreshLayout.setEnabledRefresh(enableRefresh)
    }

    fun scrollToBottom() {
        // The target is the last adapter position; with no adapter the item count is taken as 0.
        scrollableView.scrollable.scrollToPosition((scrollableView.scrollable.adapter?.itemCount ?: 0) - 1)
    }

    fun smoothScrollToBottom() {
        val count = scrollableView.scrollable.adapter?.itemCount ?: 0
        // With no items the call is skipped, so no scroll to position -1 is requested.
        if (count > 0) scrollableView.scrollable.smoothScrollToPosition(count - 1)
    }

    override fun resetLoadHistoryState() = loadMorePlugin.resetLoadHistoryState()

    override fun initRefreshPlugin(context: Context?, view: ScrollableView<RecyclerScrollableView>, enableLoadMore: Boolean) {
        refreshPlugin.initRefreshPlugin(context, view, enableLoadMore)
    }

    override fun initLoadHistoryPlugin(context: Context?, view: ScrollableView<RecyclerScrollableView>, enableLoadHistory: Boolean, preloadHistoryPos: Int) {
        loadMorePlugin.initLoadHistoryPlugin(context, view, enableLoadHistory, preloadHistoryPos)
    }

    override fun initListPlugin(v: RecyclerScrollableView, action: ListAction, adapter: MultiAdapterEx<*, *>, enableLongClick: Boolean, hasStableIds: Boolean) {
        listPlugin.initListPlugin(v, action, adapter, enableLongClick, hasStableIds)
    }

    override fun addItemDecoration(decoration: RecyclerView.ItemDecoration) = listPlugin.addItemDecoration(decoration)

    override fun setLayoutManager(layoutStyle: RecyclerView.LayoutManager?) = listPlugin.setLayoutManager(layoutStyle)

    override fun setOnLoadMoreListener(block: (LoadMore.State) -> Unit) = refreshPlugin.setOnLoadMoreListener(block)

    override fun setOnFooterClick(block: () -> Unit) = refreshPlugin.setOnFooterClick(block)

    /**
     * The last state given to stopLoadMore through this property; setting it stops the load.
     */
    @get:JvmName("loadMoreStateValue")
    @set:JvmName("assignLoadMoreState")
    var loadMoreState: LoadMore.State? = null
        set(value) {
            // The value is stored even when null; a null value is only recorded and does not stop
            // loading, while a non-null value is also forwarded to stopLoadMore.
            field = value
            if (value != null) stopLoadMore(value)
        }


    override fun setOnScrollListener(listener: OnScrollMixListener) = refreshPlugin.setOnScrollListener(listener)

    override fun stopLoadMore(state: LoadMore.State) = refreshPlugin.stopLoadMore(state)

    override fun setOnSwipeRefreshListener(block: (SwipeState) -> Unit) = refreshPlugin.setOnSwipeRefreshListener(block)

    override fun stopLoadHistory(state: LoadMore.State) = loadMorePlugin.stopLoadHistory(state)

    override fun setOnLoadHistoryListener(block: (LoadHistory.State) -> Unit) = loadMorePlugin.setOnLoadHistoryListener(block)

    override fun scrollTo(position: Int) = listPlugin.scrollTo(position)

    override fun smoothScrollTo(position: Int) = listPlugin.smoothScrollTo(position)

    override fun resetLoadMoreState() = refreshPlugin.resetLoadMoreState()

    override fun addFooterView(v: View) = listPlugin.addFooterView(v)

    override fun addHeaderView(v: View) = listPlugin.addHeaderView(v)

    override fun startSwipeRefresh() = refreshPlugin.startSwipeRefresh()

    /**
     * waitAnim is passed through unchanged to the refresh plugin.
     */
    override fun stopSwipeRefresh(waitAnim: Boolean) = refreshPlugin.stopSwipeRefresh(waitAnim)
}
