package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a plain text message; key holds the text. */
class ForwardContent : MessageContent() {
    var key = ""
}
