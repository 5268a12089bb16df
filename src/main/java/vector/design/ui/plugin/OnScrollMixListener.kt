/*
 * Merges the AbsListView and RecyclerView scroll callbacks into one listener type. Every method
 * has an empty default, so an implementer overrides only the ones it needs. onScrolled is the only
 * callback that accepts a null view.
 */
package vector.design.ui.plugin

import android.support.v7.widget.RecyclerView
import android.widget.AbsListView

/**
 * Scroll callbacks of both list kinds: the AbsListView ones for group lists, the RecyclerView ones
 * for recycler lists. Only those of the list in use are called.
 */
interface OnScrollMixListener {

    fun onScrollStateChanged(view: AbsListView, scrollState: Int) {}

    fun onScroll(view: AbsListView, firstVisibleItem: Int, visibleItemCount: Int, totalItemCount: Int) {}

    fun onScrollStateChanged(view: RecyclerView, newState: Int) {}

    fun onScrolled(view: RecyclerView?, dx: Int, dy: Int) {}
}
