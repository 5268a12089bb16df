/*
 * Stored body filled by SystemMessage.asDbMode from its msg.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a system tip shown in the chat: just its text. */
class SystemContent : MessageContent() {
    var msg = ""
}
