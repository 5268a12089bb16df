/*
 * Sets the session id by action: "16" gives senderId plus "_sellerTransaction", "17" gives
 * "_buyerTransaction", and other actions keep theirs; the message is then saved through
 * SessionSaver.
 */
package lxtx.im.message.handler

import lxtx.im.model.ChatMessage

object ExchangeMessageHandler {
    @Throws(InterruptedException::class)
    fun handle(chatMessage: ChatMessage) {
        when (chatMessage.action) {
            "16" -> {
                chatMessage.sessionId = chatMessage.senderId + "_sellerTransaction"
            }
            "17" -> {
                chatMessage.sessionId = chatMessage.senderId + "_buyerTransaction"
            }
        }
        SessionSaver.save(chatMessage)
    }
}
