package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a text reply; burnTime is text and empty unless the chat burns after reading. */
class ReplyTextContent : MessageContent() {
    var encryptKey = ""
    var burnTime = ""
    var text = ""
    var at: List<String>? = null
    var replyName = ""
    var replyOrigin = ""
}
