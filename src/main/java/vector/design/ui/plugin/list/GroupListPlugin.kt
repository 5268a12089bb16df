/*
 * Declares the list setup of a group list page: one call that takes the scrollable view, the click
 * target and the adapter, plus methods for adding header and footer views.
 */
package vector.design.ui.plugin.list

import android.view.View
import vector.adapter.MultiGroupAdapterEx
import vector.view.scrollableView.GroupListScrollableView

/**
 * List part of a group list page.
 */
interface GroupListPlugin {

    /**
     * Shows adapter in scrollableView and routes group and child clicks to action; rows are only
     * long-clickable with enableLongClick.
     */
    fun initGroupListPlugin(scrollableView: GroupListScrollableView, action: GroupListAction, adapter: MultiGroupAdapterEx<*, *, *>, enableLongClick: Boolean)

    /**
     * Header views sit above the list rows, and footer views below them.
     */
    fun addHeaderView(v: View)

    fun addFooterView(v: View)
}
