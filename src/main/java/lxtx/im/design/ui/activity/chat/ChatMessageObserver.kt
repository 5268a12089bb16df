/*
 * Passes each observed chat message straight to the shared ChatViewModel for sending.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.design.viewModel.ChatViewModel
import lxtx.im.model.ChatMessage

internal class ChatMessageObserver(
        private val viewModel: ChatViewModel,
        private val activity: BaseChatActivity
) {

    fun onMessage(message: ChatMessage) {
        viewModel.sendMessage(message)
    }
}
