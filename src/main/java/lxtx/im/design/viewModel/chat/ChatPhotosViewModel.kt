/*
 * Keeps only image messages from a chat's stored history: each message is cast, and anything that
 * is not an ImageMessage is dropped.
 */
package lxtx.im.design.viewModel.chat

import lxtx.im.design.ui.adapter.chat.ChatPhotosAdapter
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.ImageMessage

class ChatPhotosViewModel : ChatHistoryViewModel<ImageMessage, ChatPhotosAdapter>() {

    override fun pick(message: ChatMessage): ImageMessage? = message as? ImageMessage
}
