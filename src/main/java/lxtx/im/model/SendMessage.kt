package lxtx.im.model

/**
 * Result of sending a message: its mid and the server timestamp (text). When the send went through
 * the IM SDK, message is the sent message itself; it is never part of the JSON.
 */
class SendMessage(
    var mid: String = "",
    var timestamp: String = "",
    @Transient var message: ChatMessage? = null
)
