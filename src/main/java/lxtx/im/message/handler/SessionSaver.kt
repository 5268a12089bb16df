/*
 * Thin front over ChatMessageHandler: handle and save both pass the message on unchanged, and the
 * other two methods read the handler's state or map a send status. Both storing calls may throw
 * InterruptedException from the handler, which callers must declare or catch.
 */
package lxtx.im.message.handler

import lxtx.im.model.ChatMessage

/**
 * Stores received chat messages into their session (conversation) through ChatMessageHandler,
 * which keeps the message table, the chat list and the open chat screens up to date.
 */
object SessionSaver {

    /** Stores the message and updates its conversation; what else happens depends on its action. */
    @Throws(InterruptedException::class)
    fun handle(message: ChatMessage) {
        ChatMessageHandler.handle(message)
    }

    /** The same as [handle], for handlers that first set the message's session. */
    @Throws(InterruptedException::class)
    fun save(message: ChatMessage) {
        ChatMessageHandler.handle(message)
    }

    /** False only when a newer message for the same conversation was already seen. */
    fun shouldUpdateContent(message: ChatMessage): Boolean = ChatMessageHandler.needUpdateContent(message)

    /** The chat list status for the message's send status: 2 failed, 4 sending, 1 sent, else 0. */
    fun sessionState(message: ChatMessage): Int = when (message.getStatus()) {
        // Status 0 counts as failed here along with 8, and status 2 counts as sent along with 1.
        8, 0 -> 2
        10 -> 4
        1, 2 -> 1
        else -> 0
    }
}
