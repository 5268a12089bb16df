/*
 * Builds an abstract activity around a grouped, expandable list with optional pull-to-refresh,
 * load-more, floating group headers and long-click, all driven by its view model. It holds one
 * group-list plugin and one refresh plugin, and each GroupListPlugin or GroupListRefreshPlugin
 * method it implements forwards to one of them, so callers treat the activity itself as the
 * plugin. setViews wires both plugins to the bound scrollable view and the view model's adapter,
 * applies the enable flags, and then subscribes to the view model's collapse and expand live data.
 */
package vector.design.ui.activity

import android.content.Context
import android.support.annotation.CallSuper
import android.view.View
import app.live.observe
import vector.R
import vector.adapter.MultiGroupAdapterEx
import vector.design.ui.plugin.OnScrollMixListener
import vector.design.ui.plugin.list.GroupListAction
import vector.design.ui.plugin.list.GroupListPlugin
import vector.design.ui.plugin.list.GroupListPluginImpl
import vector.design.ui.refresh.GroupListRefreshPlugin
import vector.design.ui.refresh.GroupListRefreshPluginImpl
import vector.design.ui.refresh.LoadMore
import vector.design.viewModel.GroupListViewModelEx
import vector.ext.bind.bindView
import vector.view.scrollableView.GroupListScrollableView
import vector.view.scrollableView.ScrollableView
import vector.view.swipe.SwipeState

/**
 * 支持下拉刷新加载更多的分组列表
 *
 */
abstract class GroupListActivityEx<VM : GroupListViewModelEx<*, *, *>> : ActivityEx<VM>(), GroupListPlugin,
    GroupListRefreshPlugin {
    /**
     * The layout must hold a view with id scrollable_view, because scrollableView binds to it; a
     * subclass that swaps layoutId has to keep that id.
     */
    override val layoutId: Int
        get() = R.layout.layout_scrollable_view_group_list
    // scrollableView
    open val scrollableView: GroupListScrollableView by bindView(R.id.scrollable_view)
    // plugin
    private val groupListPlugin: GroupListPlugin = GroupListPluginImpl()
    /**
     * Each activity gets its own plugin instances, so any state they keep is per activity.
     */
    private val refreshPlugin: GroupListRefreshPlugin = GroupListRefreshPluginImpl()
    // field
    open val enableLongClick: Boolean = false
    /**
     * These flags are read only in setViews, so changing them afterwards does not reach the view.
     */
    open val enableRefresh: Boolean = false
    open val enableFloatingGroup: Boolean = false
    open val enableLoadMore: Boolean = false

    @CallSuper
    override fun setViews() {
        // The view model serves both as the action handler and as the source of the adapter the
        // plugin attaches to the list.
        initGroupListPlugin(scrollableView, viewModel, viewModel.adapter, enableLongClick)
        // The load-more switch is passed in here, while the pull-to-refresh switch is applied
        // directly to the refresh layout on the next line.
        initRefreshPlugin(this, scrollableView, enableLoadMore)
        scrollableView.refreshLayout.setEnabledRefresh(enableRefresh)
        scrollableView.scrollable.setFloatingGroupEnabled(enableFloatingGroup)
        // Binding runs after both plugins are set up, so any expand or collapse value that arrives
        // finds the list already wired to its adapter.
        bindExpandObserver()
    }

    private fun bindExpandObserver() {
        // The emitted value is used as a group position and passed to the list unchanged.
        viewModel.liveCollapse.observe { scrollableView.scrollable.collapseGroup(it) }
        viewModel.liveExpand.observe { scrollableView.scrollable.expandGroup(it) }
    }

    /**
     * 展开所有列表
     */
    fun expandAllGroup() {
        // The count is read once: with 3 groups the loop expands groups 0, 1 and 2, and groups
        // added during the loop are not expanded.
        val groupCount = viewModel.adapter.getGroupCount()
        for (i in 0 until groupCount) {
            scrollableView.scrollable.expandGroup(i)
        }
    }

    /******************************delegate start******************************/
    override fun initRefreshPlugin(
        context: Context?,
        view: ScrollableView<GroupListScrollableView>,
        enableLoadMore: Boolean
    ) {
        refreshPlugin.initRefreshPlugin(context, view, enableLoadMore)
    }

    override fun setOnLoadMoreListener(block: (state: LoadMore.State) -> Unit) {
        refreshPlugin.setOnLoadMoreListener(block)
    }

    override fun setOnFooterClick(block: () -> Unit) {
        refreshPlugin.setOnFooterClick(block)
    }

    /**
     * The last state given to stopLoadMore through this property; setting it stops the load.
     */
    @get:JvmName("loadMoreStateValue")
    @set:JvmName("assignLoadMoreState")
    var loadMoreState: LoadMore.State? = null
        set(value) {
            field = value
            // Assigning null stores null without calling stopLoadMore, and the getter reports only
            // the last assigned value, not what the plugin is showing.
            if (value != null) stopLoadMore(value)
        }

    override fun setOnScrollListener(listener: OnScrollMixListener) {
        refreshPlugin.setOnScrollListener(listener)
    }

    override fun stopLoadMore(state: LoadMore.State) {
        refreshPlugin.stopLoadMore(state)
    }

    override fun initGroupListPlugin(
        scrollableView: GroupListScrollableView,
        action: GroupListAction,
        adapter: MultiGroupAdapterEx<*, *, *>,
        enableLongClick: Boolean
    ) {
        groupListPlugin.initGroupListPlugin(scrollableView, action, adapter, enableLongClick)
    }

    override fun stopSwipeRefresh(waitAnim: Boolean) {
        refreshPlugin.stopSwipeRefresh(waitAnim)
    }

    override fun addFooterView(v: View) {
        groupListPlugin.addFooterView(v)
    }

    override fun addHeaderView(v: View) {
        groupListPlugin.addHeaderView(v)
    }

    override fun startSwipeRefresh() {
        refreshPlugin.startSwipeRefresh()
    }

    override fun setOnSwipeRefreshListener(block: (state: SwipeState) -> Unit) {
        refreshPlugin.setOnSwipeRefreshListener(block)
    }

    override fun resetLoadMoreState() {
        refreshPlugin.resetLoadMoreState()
    }
    /**********************************delegate end******************************/
}
