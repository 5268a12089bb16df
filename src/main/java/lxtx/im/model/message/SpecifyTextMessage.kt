/*
 * Copies a mention text into a ReplyTextContent when the message is stored; ReplyMessage inherits
 * this step.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.ReplyTextContent

/**
 * A text message that mentions members (format 10); at holds the mentioned accounts, "-1" for
 * everyone.
 */
open class SpecifyTextMessage : EncryptAbleMessage() {
    var text = ""
    var at: List<String>? = null

    override fun asDbMode(): ChatMessage {
        content = ReplyTextContent().also {
            copyBase(it)
            if (isEncryptChat) it.encryptKey = encryptKey
            // Only a positive burnTime is written, as text; otherwise the body keeps "0".
            if (burnTime > 0) it.burnTime = burnTime.toString()
            it.text = text
            it.at = at
        }
        return this
    }
}
