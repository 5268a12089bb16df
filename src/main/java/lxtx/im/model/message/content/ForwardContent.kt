/*
 * Stored body filled by TextMessage.asDbMode; encryptKey stays empty outside encrypted chats.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/**
 * Body of a plain text message; key holds the text. In an encrypted chat it carries the chat key
 * and, as text, the burn time.
 */
class ForwardContent : MessageContent() {
    var encryptKey = ""
    var burnTime = "0"
    var key = ""
}
