/*
 * Declares the pull-to-refresh hooks a list page gets: one listener for swipe states and calls to
 * show and hide the spinner.
 */
package vector.design.ui.refresh

import vector.view.swipe.SwipeState

/**
 * Pull-to-refresh part of a list page.
 */
interface SwipeRefreshPlugin {

    fun setOnSwipeRefreshListener(block: (SwipeState) -> Unit)

    /**
     * Same as setOnSwipeRefreshListener.
     */
    fun setOnSwipeStateChanged(block: (SwipeState) -> Unit) = setOnSwipeRefreshListener(block)

    /**
     * Shows the refresh spinner without calling the listener.
     */
    fun startSwipeRefresh()

    /**
     * With waitAnim the spinner stays a short moment before it goes.
     */
    fun stopSwipeRefresh(waitAnim: Boolean = false)
}
