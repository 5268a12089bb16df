/*
 * Declares the load-more hooks of a list page. The extra names are default methods that each
 * forward to setOnLoadMoreListener, setOnFooterClick or stopLoadMore, so an implementer writes
 * only those and resetLoadMoreState.
 */
package vector.design.ui.refresh

/**
 * Load-more part of a list page: scrolling to the end asks the listener for the next page, and
 * stopLoadMore reports how that load ended.
 */
interface LoadMorePlugin {

    fun setOnLoadMoreListener(block: (LoadMore.State) -> Unit)

    /**
     * Same as setOnLoadMoreListener.
     */
    fun setOnLoadMore(block: (LoadMore.State) -> Unit) = setOnLoadMoreListener(block)

    /**
     * Registers the same listener as setOnLoadMoreListener; it is not a separate state-change
     * callback.
     */
    fun setOnLoadMoreStateChanged(block: (LoadMore.State) -> Unit) = setOnLoadMoreListener(block)

    /**
     * Replaces what a tap on the failed footer does (by default it retries the load).
     */
    fun setOnFooterClick(block: () -> Unit)

    fun setOnFootClick(block: () -> Unit) = setOnFooterClick(block)

    fun onLoadMoreClick(block: () -> Unit) = setOnFooterClick(block)

    fun stopLoadMore(state: LoadMore.State)

    /**
     * Same as stopLoadMore.
     */
    fun setLoadMoreState(state: LoadMore.State) = stopLoadMore(state)

    /**
     * Lets scrolling trigger loads again after END or ERROR.
     */
    fun resetLoadMoreState()
}
