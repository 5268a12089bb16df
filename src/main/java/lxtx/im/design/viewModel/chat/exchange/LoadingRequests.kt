/*
 * Passes requests to the screen through a single Live, whose value is always the latest request
 * added.
 */
package lxtx.im.design.viewModel.chat.exchange

import app.live.ActionLive
import app.live.Live

/**
 * Requests a view model asks the screen to run under its loading dialog: the screen observes
 * [observable] and starts each request it gets.
 */
class LoadingRequests {

    private val requests = Live<ActionLive<*>>()

    fun add(request: ActionLive<*>) {
        requests.setValue(request)
    }

    fun observable(): Live<ActionLive<*>> = requests
}
