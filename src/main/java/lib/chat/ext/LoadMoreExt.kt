/*
 * Sets the load-more footer state from one page's result.
 */
package lib.chat.ext

import app.live.ActionLive
import vector.AppGlobals
import vector.design.ui.refresh.LoadMore
import vector.design.ui.refresh.RefreshPlugin

/**
 * For a "load more" request: a full page leaves the footer ready to load more, a shorter page
 * ends it, and a failure shows the footer's retry.
 */
fun <T> ActionLive<List<T>>.withLoadMoreContinue(plugin: RefreshPlugin<*>): ActionLive<List<T>> =
    observe { list ->
        if (list.size < AppGlobals.listConfig.pageSize) {
            plugin.setLoadMoreState(LoadMore.State.END)
        } else {
            plugin.setLoadMoreState(LoadMore.State.CONTINUE)
        }
    }.observeError {
        plugin.setLoadMoreState(LoadMore.State.ERROR)
    }
