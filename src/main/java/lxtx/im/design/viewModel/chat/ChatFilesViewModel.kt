/*
 * Keeps only file messages from a chat's stored history: each message is cast, and anything that
 * is not a FileMessage is dropped.
 */
package lxtx.im.design.viewModel.chat

import lxtx.im.design.ui.adapter.chat.ChatFilesAdapter
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.FileMessage

class ChatFilesViewModel : ChatHistoryViewModel<FileMessage, ChatFilesAdapter>() {

    override fun pick(message: ChatMessage): FileMessage? = message as? FileMessage
}
