/*
 * Stores a plain text as a ForwardContent, adding the chat key and burn time when they apply.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.ForwardContent

/** A plain text message (format 0); key holds the text. */
class TextMessage : EncryptAbleMessage() {
    var key = ""

    override fun asDbMode(): ChatMessage {
        content = ForwardContent().also {
            copyBase(it)
            if (isEncryptChat) it.encryptKey = encryptKey
            // Zero or less keeps "0"; a burnTime of 10 becomes "10".
            if (burnTime > 0) it.burnTime = burnTime.toString()
            it.key = key
        }
        return this
    }
}
