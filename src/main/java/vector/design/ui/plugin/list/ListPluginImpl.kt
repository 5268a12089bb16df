/*
 * Puts a MultiAdapterEx behind a HeaderAndFooterWrapper and turns row taps into ListAction calls
 * with header-free item positions. initListPlugin must be called before any other method, because
 * it sets the lateinit fields the others read. Positions move between the two spaces by the header
 * count: reported taps subtract it, scroll requests add it.
 */
package vector.design.ui.plugin.list

import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import vector.adapter.MultiAdapterEx
import vector.ui.adapter.HeaderAndFooterWrapper
import vector.view.scrollableView.RecyclerScrollableView
import vector.widget.RecyclerItemEvents

class ListPluginImpl : ListPlugin {

    private lateinit var scrollableView: RecyclerScrollableView

    private lateinit var wrapper: HeaderAndFooterWrapper

    private lateinit var adapter: MultiAdapterEx<*, *>

    private lateinit var action: ListAction

    override fun initListPlugin(v: RecyclerScrollableView, action: ListAction, adapter: MultiAdapterEx<*, *>, enableLongClick: Boolean, hasStableIds: Boolean) {
        scrollableView = v
        this.action = action
        this.adapter = adapter
        // must be set before the adapter is attached
        adapter.setHasStableIds(hasStableIds)
        wrapper = HeaderAndFooterWrapper(adapter)
        v.adapter = wrapper
        val events = RecyclerItemEvents.attach(v.scrollable)
        // row positions include the header views; rows outside the adapter's items are skipped
        events.onItemClick { view, position ->
            val index = position - wrapper.headersCount
            // Example: with 2 headers and 10 items, row 0 is a header (index -2, ignored), row 2
            // gives item 0 and row 12 is a footer (index 10, ignored).
            if (index in 0 until adapter.itemCount) action.onItemClick(view, index)
        }
        if (enableLongClick) {
            events.onItemLongClick { view, position ->
                val index = position - wrapper.headersCount
                // A header or footer row yields false, so the long click counts as not consumed.
                index in 0 until adapter.itemCount && action.onItemLongClick(view, index)
            }
        }
    }

    override fun addItemDecoration(decoration: RecyclerView.ItemDecoration) {
        scrollableView.scrollable.addItemDecoration(decoration)
    }

    override fun setLayoutManager(layoutStyle: RecyclerView.LayoutManager?) {
        scrollableView.scrollable.layoutManager = layoutStyle ?: LinearLayoutManager(scrollableView.context)
    }

    override fun addHeaderView(v: View) {
        // Set before the view is added, so a listener the caller sets afterwards replaces this
        // default.
        if (!v.hasOnClickListeners()) v.setOnClickListener { action.onHeaderClick(it) }
        wrapper.addHeaderView(v)
        // Rebinds every row, because inserting a header shifts all row positions.
        wrapper.notifyDataSetChanged()
    }

    override fun addFooterView(v: View) {
        wrapper.addFooterView(v)
        wrapper.notifyDataSetChanged()
    }

    override fun scrollTo(position: Int) {
        scrollableView.scrollable.scrollToPosition(position + wrapper.headersCount)
    }

    override fun smoothScrollTo(position: Int) {
        scrollableView.scrollable.smoothScrollToPosition(position + wrapper.headersCount)
    }
}
