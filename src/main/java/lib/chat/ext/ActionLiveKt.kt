/*
 * Extension functions that wire an ActionLive's state, data and error callbacks to UI: a loading
 * dialog, an activity or fragment view state, or a refresh plugin's swipe and load-more state.
 * Each registers observers and returns an ActionLive, so the calls can be chained. The
 * withObserveState variants map ERROR to the normal view, while withViewState variants show an
 * error view.
 */
package lib.chat.ext

import android.content.Context
import app.live.ActionLive
import lib.chat.ui.dialog.LoadingView
import vector.AppGlobals
import vector.design.ui.activity.SimpleActivityEx
import vector.design.ui.decor.ViewState
import vector.design.ui.frag.SimpleFragEx
import vector.design.ui.refresh.LoadMore
import vector.design.ui.refresh.RefreshPlugin

/**
 * Creates a new LoadingView on every call. The dialog is shown only while the state is LOADING and
 * hidden for SUCCESS or ERROR. Its retry button re-runs the action through retry() before invoking
 * disAction, if one was given.
 */
fun <T> ActionLive<T>.withLoading(context: Context, disAction: (() -> Unit)? = null): ActionLive<T> {
    val loadingView = LoadingView(context)
    loadingView.setOnRetry {
        retry()
        disAction?.invoke()
    }
    observeState { state ->
        if (state == ActionLive.State.LOADING)
            loadingView.show()
        else
            loadingView.hide()
    }
    return this
}

fun <T> ActionLive<T>.withObserveState(act: SimpleActivityEx) = also {
    this.observeState {
        val state = when (it) {
            ActionLive.State.LOADING -> ViewState.LOADING
            ActionLive.State.ERROR -> ViewState.NORMAL
            ActionLive.State.SUCCESS -> ViewState.NORMAL
        }
        act.setViewState(state)
    }
}

fun <T> ActionLive<T>.withViewState(act: SimpleActivityEx) = also {
    this.observeState {
        val state = when (it) {
            ActionLive.State.LOADING -> ViewState.LOADING
            ActionLive.State.ERROR -> ViewState.ERROR
            ActionLive.State.SUCCESS -> ViewState.NORMAL
        }
        act.setViewState(state)
    }
}

fun <T> ActionLive<T>.withObserveState(frag: SimpleFragEx) = also {
    this.observeState {
        val state = when (it) {
            ActionLive.State.LOADING -> ViewState.LOADING
            ActionLive.State.SUCCESS -> ViewState.NORMAL
            ActionLive.State.ERROR -> ViewState.NORMAL
        }
        frag.setViewState(state)
    }
}

fun <T> ActionLive<T>.withViewState(frag: SimpleFragEx) = also {
    this.observeState {
        val state = when (it) {
            ActionLive.State.LOADING -> ViewState.LOADING
            ActionLive.State.ERROR -> ViewState.ERROR
            ActionLive.State.SUCCESS -> ViewState.NORMAL
        }
        frag.setViewState(state)
    }
}

fun <T> ActionLive<List<T>>.withLoadMore(plugin: RefreshPlugin<*>): ActionLive<List<T>> =
    this.observeData {
        // A page shorter than the configured page size means the list is exhausted: with pageSize
        // 20, a page of 7 items sets END, while a full page of 20 sets CONTINUE.
        if (it.size < AppGlobals.listConfig.pageSize) {
            plugin.setLoadMoreState(LoadMore.LoadMoreState.END)
        } else {
            plugin.setLoadMoreState(LoadMore.LoadMoreState.CONTINUE)
        }
    }
        .observeError {
            // On error, both the swipe spinner and load-more stop, with load-more set to END
            // rather than ERROR.
            plugin.stopSwipeRefresh()
            plugin.setLoadMoreState(LoadMore.LoadMoreState.END)
        }
        .observeState {
            // Any settled state, success or error, stops the swipe spinner.
            if (it != ActionLive.State.LOADING) {
                plugin.stopSwipeRefresh()
            }
        }

fun <T> ActionLive<List<T>>.withSwipe(plugin: RefreshPlugin<*>): ActionLive<List<T>> =
    this.observeData {
        if (it.size < AppGlobals.listConfig.pageSize) {
            plugin.setLoadMoreState(LoadMore.LoadMoreState.END)
        } else {
            plugin.setLoadMoreState(LoadMore.LoadMoreState.CONTINUE)
        }
    }.observeError {
        // Unlike withLoadMore, an error marks load-more as ERROR, and the swipe spinner is not
        // stopped here.
        plugin.setLoadMoreState(LoadMore.LoadMoreState.ERROR)
    }
