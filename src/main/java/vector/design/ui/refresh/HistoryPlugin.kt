/*
 * Adds to LoadHistoryPlugin a setup call that takes a context, a scrollable view, an enable flag
 * and a preload position.
 */
package vector.design.ui.refresh

import android.content.Context
import vector.view.scrollableView.ScrollableView

interface HistoryPlugin<T: ScrollableView<T>> : LoadHistoryPlugin {

    fun initLoadHistoryPlugin(
        context: Context?,
        view: ScrollableView<T>,
        enableLoadHistory: Boolean,
        preloadHistoryPos: Int,
    )
}
