/*
 * Declares what a list page can do with its recycler list: set it up, decorate it, change its
 * layout, add header and footer views and scroll.
 */
package vector.design.ui.plugin.list

import android.support.v7.widget.RecyclerView
import android.view.View
import vector.adapter.MultiAdapterEx
import vector.view.scrollableView.RecyclerScrollableView

/**
 * List part of a recycler list page. Positions are those of the adapter's items, without the
 * header views.
 */
interface ListPluginApi {

    /**
     * Shows adapter in v behind a header/footer wrapper and routes item clicks to action; long
     * clicks only with enableLongClick.
     */
    fun initListPlugin(v: RecyclerScrollableView, action: ListAction, adapter: MultiAdapterEx<*, *>, enableLongClick: Boolean, hasStableIds: Boolean)

    fun addItemDecoration(decoration: RecyclerView.ItemDecoration)

    /**
     * Another name for addItemDecoration; implementers only need to write the latter.
     */
    fun addDecoration(decoration: RecyclerView.ItemDecoration) = addItemDecoration(decoration)

    /**
     * null restores a vertical linear layout.
     */
    fun setLayoutManager(layoutStyle: RecyclerView.LayoutManager?)

    fun addHeaderView(v: View)

    fun addFooterView(v: View)

    /**
     * scrollTo jumps at once while smoothScrollTo animates; ListPluginImpl adds the header count
     * to either position.
     */
    fun scrollTo(position: Int)

    fun smoothScrollTo(position: Int)
}
