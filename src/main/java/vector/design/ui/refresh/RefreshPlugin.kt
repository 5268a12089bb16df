/*
 * Combines swipe refresh and load-more into one plugin bound to a ScrollableView, and adds setup
 * and scroll-listener hooks.
 */
package vector.design.ui.refresh

import android.content.Context
import vector.design.ui.plugin.OnScrollMixListener
import vector.view.scrollableView.ScrollableView

interface RefreshPlugin<T : ScrollableView<T>> : SwipeRefreshPlugin, LoadMorePlugin {

    fun initRefreshPlugin(context: Context?, view: ScrollableView<T>, enableLoadMore: Boolean)

    fun setOnScrollListener(listener: OnScrollMixListener)

}
