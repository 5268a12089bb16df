/*
 * Passes every swipe state change on to the view model's swipe handling.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.design.viewModel.ChatViewModel
import vector.view.swipe.SwipeState

internal class SwipeStateObserver(private val viewModel: ChatViewModel) {

    fun onSwipe(state: SwipeState) {
        viewModel.handleSwipe(state)
    }
}
