/*
 * Reacts to a new message list by updating the count on ChatViewModel and, in one-to-one chats,
 * adding the messages.
 */
package lxtx.im.design.ui.activity.chat

import lxtx.im.design.viewModel.ChatViewModel
import lxtx.im.model.ChatMessage

internal class ChatListObserver(
        private val viewModel: ChatViewModel,
        private val activity: BaseChatActivity
) {

    fun onMessagesChanged(messages: List<ChatMessage>) {
        viewModel.notifyCount(activity.isGroup, messages.size)

        // Group chats only get the count, and the activity's own view model receives nothing.
        if (!activity.isGroup) {
            activity.viewModel.addMessages(messages)
        }
    }
}
