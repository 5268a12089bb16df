/*
 * Adds call and send, two names for post, so plugin code can emit an event through either.
 */
package lxtx.im.design.viewModel.chat.chatPlugin.cache

import app.live.Live

/**
 * A Live used for one-off screen events; call and send emit the value like post.
 */
open class EventLive<T> : Live<T>() {

    fun call(value: T?) {
        post(value)
    }

    fun send(value: T?) {
        post(value)
    }
}
