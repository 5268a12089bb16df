/*
 * Base fragment for list screens that shows a RecyclerScrollableView and hands list and refresh
 * work to two plugin objects. The fragment implements both plugin interfaces, and each override
 * forwards to the matching private instance, so subclasses call these methods on themselves.
 * setViews wires the plugins in a fixed order: the list plugin gets the view, the view model as
 * the item action handler, and its adapter; then the refresh plugin gets the context and view;
 * then pull-to-refresh is switched on or off. The open flags are read only in setViews.
 */
package vector.design.ui.frag

import android.content.Context
import android.support.annotation.CallSuper
import android.support.v7.widget.RecyclerView
import android.view.View
import vector.R
import vector.adapter.MultiAdapterEx
import vector.design.ui.plugin.OnScrollMixListener
import vector.design.ui.plugin.list.ListAction
import vector.design.ui.plugin.list.ListPluginImpl
import vector.design.ui.plugin.list.ListPluginApi
import vector.design.ui.refresh.ListRefreshPlugin
import vector.design.ui.refresh.ListRefreshPluginImpl
import vector.design.ui.refresh.LoadMore
import vector.design.viewModel.ListViewModelEx
import vector.ext.bind.bindView
import vector.view.scrollableView.RecyclerScrollableView
import vector.view.scrollableView.ScrollableView
import vector.view.swipe.SwipeState

/**
 * VM must also implement ListAction, because setViews casts the view model to it; otherwise that
 * cast throws ClassCastException.
 */
abstract class AbstractListFrag<VM : ListViewModelEx<*,*>> : FragEx<VM>(), ListPluginApi,ListRefreshPlugin {

    override val layoutId: Int
        get() = R.layout.layout_scrollable_view_list

    /**
     * 启用 加载更多
     */
    open val enableLoadMore = false

    /**
     * 启用 下拉刷新
     */
    open  val enableRefresh = false

    /**
     * 启用 StableIds
     */
    open val hasStableIds = false

    /**
     * 启用item长按事件
     */
    open val enableLongClick = false

    /**
     * Looked up by R.id.scrollable_view in the layout given by layoutId, and setViews passes it to
     * both plugins.
     */
    val scrollableView by bindView<RecyclerScrollableView>(R.id.scrollable_view)
    /**
     * Each fragment owns its own plugin instances; every interface method below forwards to one of
     * these two.
     */
    private val listPlugin = ListPluginImpl()
    private val refreshPlugin = ListRefreshPluginImpl()


    /**
     * Subclasses that override this must call super, or neither plugin is initialized and the
     * flags have no effect.
     */
    @CallSuper
    override fun setViews() {
        initListPlugin(scrollableView,viewModel as ListAction,viewModel.adapter,enableLongClick,hasStableIds)
        initRefreshPlugin(this.context , this.scrollableView , enableLoadMore)
        // This runs after the refresh plugin is set up, so enableRefresh is the last setting
        // applied to pull-to-refresh here.
        scrollableView.refreshLayout.setEnabledRefresh(enableRefresh)
    }



    /**
     * setViews calls this with enableLoadMore; it and the overrides below pass their arguments to
     * the plugin unchanged.
     */
    override fun initRefreshPlugin(context: Context?, view: ScrollableView<RecyclerScrollableView>, enableLoadMore: Boolean) {
        refreshPlugin.initRefreshPlugin(context,view,enableLoadMore)
    }

    override fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        listPlugin.addItemDecoration(decoration)
    }

    override fun setLayoutManager(layoutStyle: RecyclerView.LayoutManager?) {
        listPlugin.setLayoutManager(layoutStyle)
    }

    override fun addFooterView(v: View) {
        listPlugin.addFooterView(v)
    }

    override fun addHeaderView(v: View) {
        listPlugin.addHeaderView(v)
    }

    override fun scrollTo(position: Int) {
        listPlugin.scrollTo(position)
    }

    override fun smoothScrollTo(position: Int) {
        listPlugin.smoothScrollTo(position)
    }

    override fun initListPlugin(v: RecyclerScrollableView, action: ListAction, adapter: MultiAdapterEx<*, *>, enableLongClick: Boolean, hasStableIds: Boolean) {
        listPlugin.initListPlugin(v, action, adapter, enableLongClick, hasStableIds)
    }

    override fun setOnSwipeRefreshListener(block: (SwipeState) -> Unit) {
        refreshPlugin.setOnSwipeRefreshListener(block)
    }

    override fun setOnLoadMoreListener(block: (LoadMore.State) ->Unit) {
        refreshPlugin.setOnLoadMoreListener(block)
    }

    override fun startSwipeRefresh() {
        refreshPlugin.startSwipeRefresh()
    }

    override fun stopSwipeRefresh(waitAnim: Boolean) {
        refreshPlugin.stopSwipeRefresh(waitAnim)
    }

    override fun resetLoadMoreState() {
        refreshPlugin.resetLoadMoreState()
    }

    override fun stopLoadMore(state: LoadMore.State) {
        refreshPlugin.stopLoadMore(state)
    }

    override fun setOnFooterClick(block: () -> Unit) {
        refreshPlugin.setOnFooterClick(block)
    }

    override fun setOnScrollListener(listener: OnScrollMixListener) {
        refreshPlugin.setOnScrollListener(listener)
    }


}
