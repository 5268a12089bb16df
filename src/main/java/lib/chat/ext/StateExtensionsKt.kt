package lib.chat.ext

import android.content.Context
import app.net.ObservableLive
import lib.chat.ui.dialog.LoadingView
import app.live.ActionLive.State as LoadState
import vector.AppGlobals
import vector.design.ui.activity.DecorActivity
import vector.design.ui.decor.ViewState
import vector.design.ui.frag.UiFragment
import vector.design.ui.refresh.LoadMore
import vector.design.ui.refresh.RefreshPlugin

/**
 * Apply a LoadingView that displays during loading state.
 *
 * The view shows while STATE is LOADING and hides for other states.
 *
 * @param context Context used to create the LoadingView
 * @param T Type emitted by the Live
 * @return ObservableLive<T> The same Live instance decorated with loading UI
 */
fun <T> ObservableLive<T>.withLoading(
    context: Context
): ObservableLive<T> {

    // Each call creates its own LoadingView, so applying this twice shows two.
    val loadingView = LoadingView(context)

    /**
     * Dispose the request when the view's callback fires
     */
    loadingView.onButtonOne {
        // The view's button cancels the request itself, not just the dialog.
        dispose()
    }

    /**
     * Show / hide loading view
     */
    observeState {

        // Every state other than LOADING hides the view, including ERROR.
        if (it == LoadState.LOADING)
            loadingView.showLoading()
        else
            loadingView.hideLoading()
    }

    return this
}

/**
 * Map the request state onto an activity's view state.
 *
 * Shows LOADING while the request runs and NORMAL once it finishes,
 * also when it fails.
 *
 * @param act The DecorActivity used to update view state
 * @param T Type emitted by the Live
 * @return ObservableLive<T> The same Live instance decorated with view state handling
 */
fun <T> ObservableLive<T>.withObserveState(
    act: DecorActivity
): ObservableLive<T> {

    observeState {

        val state = when (it) {

            LoadState.LOADING -> ViewState.LOADING

            // ERROR maps to NORMAL, so a failure restores the content instead of showing the
            // full-screen error that withViewState uses.
            LoadState.ERROR -> ViewState.NORMAL

            LoadState.SUCCESS -> ViewState.NORMAL
        }

        act.setViewState(state)
    }

    return this
}

/**
 * Show full screen view state loading/error handling on an activity.
 *
 * This extension updates the activity's view state (LOADING, ERROR, NORMAL)
 * depending on the current STATE of the Live.
 *
 * @param act The DecorActivity used to update view state
 * @param T Type emitted by the Live
 * @return ObservableLive<T> The same Live instance decorated with state handling
 */
fun <T> ObservableLive<T>.withViewState(
    act: DecorActivity
): ObservableLive<T> {

    observeState {

        val state = when (it) {

            LoadState.LOADING -> ViewState.LOADING

            LoadState.ERROR -> ViewState.ERROR

            LoadState.SUCCESS -> ViewState.NORMAL
        }

        act.setViewState(state)
    }

    return this
}

/**
 * Map the request state onto a fragment's view state.
 *
 * Shows LOADING UI while request is running and resets to NORMAL
 * when finished (success or error).
 *
 * @param frag Fragment hosting the UI
 * @param T Type emitted by the Live
 * @return ObservableLive<T> The same Live instance with view state handled
 */
fun <T> ObservableLive<T>.withObserveState(
    frag: UiFragment
): ObservableLive<T> {

    observeState {

        val state = when (it) {

            LoadState.LOADING -> ViewState.LOADING

            LoadState.SUCCESS -> ViewState.NORMAL

            // ERROR is folded into NORMAL here as well, matching the activity variant.
            LoadState.ERROR -> ViewState.NORMAL
        }

        frag.setViewState(state)
    }

    return this
}

/**
 * Apply full screen state handling to a fragment.
 *
 * Switches UI state (LOADING, ERROR, NORMAL) based on request state.
 *
 * @param frag Fragment hosting the UI
 * @param T Type emitted by the Live
 * @return ObservableLive<T> The same Live instance with UI state handling
 */
fun <T> ObservableLive<T>.withViewState(
    frag: UiFragment
): ObservableLive<T> {

    observeState {

        val state = when (it) {

            LoadState.LOADING -> ViewState.LOADING

            LoadState.ERROR -> ViewState.ERROR

            LoadState.SUCCESS -> ViewState.NORMAL
        }

        frag.setViewState(state)
    }

    return this
}

/**
 * Apply refresh and load-more state to a refresh plugin.
 *
 * Stops refreshing once loading ends and marks the end of pagination
 * when the response list is smaller than the configured page size or
 * the request fails.
 *
 * @param plugin The refresh plugin controlling refresh and load-more state
 * @param T Type emitted by the Live
 * @return ObservableLive<List<T>> Live list decorated with refresh state handling
 */
fun <T> ObservableLive<List<T>>.withSwipe(
    plugin: RefreshPlugin<*>
): ObservableLive<List<T>> {
    return this

        /**
         * Called when data is received
         */
        .observe {

            // A page shorter than the configured size is treated as the last one. With pages = 20,
            // a reply of 12 items (or an empty list) sets END, while exactly 20 finishes the
            // load-more and allows another page.
            if (it.size < AppGlobals.listConfig.pages)
                plugin.setLoadMoreState(LoadMore.LoadMoreState.END)
            else
                plugin.setLoadMoreState(LoadMore.LoadMoreState.CONTINUE)
        }

        /**
         * Called if request fails
         */
        .observeError {

            plugin.stopSwipeRefresh()

            // Any failure also ends pagination, so no further load-more is offered after an error.
            plugin.setLoadMoreState(LoadMore.LoadMoreState.END)
        }

        /**
         * Stops refreshing when loading ends
         */
        .observeState {
            // Both SUCCESS and ERROR stop the refresh indicator, not only a successful reply.
            if (it != LoadState.LOADING) {
                plugin.stopSwipeRefresh()
            }
        }
}

/**
 * Apply load-more state handling to a refresh plugin.
 *
 * Sets END when the response list is smaller than the configured page size,
 * CONTINUE otherwise, and ERROR when the request fails.
 *
 * @param plugin The refresh plugin
 * @param T Type emitted by the Live
 * @return ObservableLive<List<T>> Live list configured with load-more state
 */
fun <T> ObservableLive<List<T>>.withLoadMore(
    plugin: RefreshPlugin<*>
): ObservableLive<List<T>> {

    return this

        /**
         * Handle successful response
         */
        .observe {

            // Uses the same threshold as withSwipe. A full page sets CONTINUE even if the next
            // page turns out empty, and a short or empty page sets END.
            if (it.size < AppGlobals.listConfig.pages)
                plugin.setLoadMoreState(LoadMore.LoadMoreState.END)
            else
                plugin.setLoadMoreState(LoadMore.LoadMoreState.CONTINUE)

        }

        /**
         * Handle request failure
         */
        .observeError {

            // A failure sets ERROR rather than END, unlike withSwipe, so the failed page stays
            // distinct from the end of the list.
            plugin.setLoadMoreState(LoadMore.LoadMoreState.ERROR)
        }
}
