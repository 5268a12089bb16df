/*
 * Registers the error observer before load, so an error raised during loading already has a
 * receiver.
 */
package reactive

import app.live.ActionLive
import app.live.Error

/**
 * Starts the action with [onError] taking its failure, so an error never goes unhandled.
 */
fun <T> ActionLive<T>.subscribeSafely(onError: (Error) -> Unit): ActionLive<T> {
    observeError(lifecycleOwner, onError)
    load()
    return this
}
