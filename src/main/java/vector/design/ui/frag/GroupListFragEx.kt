/*
 * Base fragment that wires a grouped, scrollable list to its view model through two delegated
 * plugins. In setViews, the list plugin receives the scrollable view, the view model, its adapter
 * and the long-click flag; then the refresh plugin gets the context and the load-more flag.
 * Subclasses pick behaviour by overriding the enable flags.
 */
package vector.design.ui.frag

import android.support.annotation.CallSuper
import vector.R
import vector.design.ui.plugin.list.GroupListPlugin
import vector.design.ui.plugin.list.GroupListPluginImpl
import vector.design.ui.refresh.GroupListRefreshPlugin
import vector.design.ui.refresh.GroupListRefreshPluginImpl
import vector.design.viewModel.GroupListViewModelEx
import vector.ext.bind.bindView
import vector.view.scrollableView.GroupListScrollableView

/**
 * Fragment showing a grouped list, with list and refresh behaviour delegated to plugins.
 */
abstract class GroupListFragEx<VM : GroupListViewModelEx<*, *, *>>
    : FragEx<VM>(), GroupListPlugin by GroupListPluginImpl()
        , GroupListRefreshPlugin by GroupListRefreshPluginImpl() {
    val scrollableView: GroupListScrollableView by bindView(R.id.scrollable_view)
    override val layoutId: Int
        get() = R.layout.layout_scrollable_view_group_list

    /**
     * These flags are read only inside setViews, so subclass overrides must be fixed by then; all
     * default to false.
     */
    open val enableLongClick: Boolean = false
    open val enableRefresh: Boolean = false
    open val enableFloatingGroup: Boolean = false
    open val enableLoadMore: Boolean = false

    /**
     * Subclasses must call super, or neither plugin is initialised.
     */
    @CallSuper
    override fun setViews() {
        initGroupListPlugin(scrollableView, viewModel, viewModel.adapter, enableLongClick)
        initRefreshPlugin(context, scrollableView, enableLoadMore)
        scrollableView.refreshLayout.setEnabledRefresh(enableRefresh)
        scrollableView.scrollable.setFloatingGroupEnabled(enableFloatingGroup)
    }

    /**
     * Expands each adapter group from 0 to groupCount - 1; for 3 groups it expands 0, 1 and 2, and
     * with no groups it does nothing.
     */
    fun expandAllGroup() {
        val count = viewModel.adapter.groupCount
        for (index in 0 until count) {
            scrollableView.scrollable.expandGroup(index)
        }
    }
}
