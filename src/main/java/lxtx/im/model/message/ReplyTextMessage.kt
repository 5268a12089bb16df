/*
 * Builds a ReplyTextContent from the base fields, text, at and the reply fields, then sets it as
 * content and returns this message.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.ReplyTextContent

class ReplyTextMessage : SpecifyTextMessage() {
    var replyName: String = ""
    var replyOrigin: String = ""

    override fun asDbMode(): ChatMessage {
        val content = ReplyTextContent().also {
            copyBase(it)
            if (isEncryptChat)
                it.encryptKey = encryptKey
            // Only a positive burn time is written, and it is stored as text: 30 becomes "30",
            // while 0 is skipped.
            if (burnTime > 0)
                it.burnTime = burnTime.toString()
            it.text = text
            it.at = at
            it.replyName = replyName
            it.replyOrigin = replyOrigin
        }
        this.content = content
        return this
    }
}
