/*
 * Filled by SpecifyTextMessage.asDbMode, which writes the chat key, the burn time, text and at.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a text reply; burnTime is text, "0" unless the chat burns after reading. */
class ReplyTextContent : MessageContent() {
    var encryptKey = ""
    var burnTime = "0"
    var text = ""
    var at: List<String>? = null
    var replyName = ""
    var replyOrigin = ""
}
