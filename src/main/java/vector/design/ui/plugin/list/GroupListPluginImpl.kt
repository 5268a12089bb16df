/*
 * Connects a grouped list view to a MultiGroupAdapterEx and forwards group and child clicks to a
 * GroupListAction. initGroupListPlugin must run first, since it sets the lateinit list that the
 * header and footer methods use; an earlier call throws UninitializedPropertyAccessException.
 */
package vector.design.ui.plugin.list

import android.view.View
import vector.adapter.MultiGroupAdapterEx
import vector.view.scrollableView.GroupListScrollableView
import vector.view.scrollableView.GroupListView

class GroupListPluginImpl : GroupListPlugin {

    private lateinit var list: GroupListView

    override fun initGroupListPlugin(scrollableView: GroupListScrollableView, action: GroupListAction, adapter: MultiGroupAdapterEx<*, *, *>, enableLongClick: Boolean) {
        list = scrollableView.scrollable
        list.setAdapter(adapter)
        // Only sets the view's long-clickable flag; no long-click callback is connected here.
        list.isLongClickable = enableLongClick
        adapter.setOnGroupClick { groupPosition, v -> action.onGroupViewClick(groupPosition, v) }
        // onChildClick takes the view first, so the adapter's group, child, view order is
        // rearranged.
        adapter.setOnChildClick { groupPosition, childPosition, v -> action.onChildClick(v, groupPosition, childPosition) }
        list.setOnChildClickListener { _, v, groupPosition, childPosition, _ ->
            action.onChildClick(v, groupPosition, childPosition)
        }
        // rows that leave the screen are reported as unbound
        list.setRecyclerListener { view -> adapter.onViewUnbound(view) }
    }

    override fun addHeaderView(v: View) {
        list.addHeaderView(v)
    }

    override fun addFooterView(v: View) {
        list.addFooterView(v)
    }
}
