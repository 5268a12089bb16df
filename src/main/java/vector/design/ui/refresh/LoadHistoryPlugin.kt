/*
 * Declares how a list page asks for, ends and resets loading of older items.
 */
package vector.design.ui.refresh

/**
 * Load-history part of a list page: scrolling back to the top asks the listener for older items.
 */
interface LoadHistoryPlugin {

    fun setOnLoadHistoryListener(block: (LoadHistory.State) -> Unit)

    fun stopLoadHistory(state: LoadMore.State)

    fun resetLoadHistoryState()
}
