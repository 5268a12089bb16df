/*
 * Extension shortcuts that wrap a Live in a RetryLive feeding it.
 */
package app.chat.design.repo.login

import app.live.Live

fun <T> Live<T>.retry() = RetryLive(this)

fun <T> Live<T>.toRetryLive() = RetryLive(this)
