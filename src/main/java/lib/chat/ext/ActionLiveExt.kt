/*
 * Gives other names to ActionLive's own loading, lifecycle and start calls. All return the same
 * action, so calls chain.
 */
package lib.chat.ext

import android.arch.lifecycle.LifecycleOwner
import android.content.Context
import app.live.ActionLive

/**
 * Shows the loading view while the action runs and starts it.
 */
fun <T> ActionLive<T>.request(context: Context): ActionLive<T> = withLoading(context).also { it.load() }

/**
 * Same as request: loading shown and the action started.
 */
fun <T> ActionLive<T>.subscribeWithLoading(context: Context): ActionLive<T> = request(context)

fun <T> ActionLive<T>.toResult(context: Context): ActionLive<T> = request(context)

/**
 * Ties the action's observers to [owner]'s lifecycle.
 */
fun <T> ActionLive<T>.bindLifecycle(owner: LifecycleOwner): ActionLive<T> = bind(owner)

/**
 * Shows the loading view while the action runs; see [withLoading].
 */
fun <T> ActionLive<T>.withProgress(context: Context): ActionLive<T> = withLoading(context)

/**
 * These two only add the loading view; the action is not started.
 */
fun <T> ActionLive<T>.attach(context: Context): ActionLive<T> = withLoading(context)

fun <T> ActionLive<T>.observeLoading(context: Context): ActionLive<T> = withLoading(context)
