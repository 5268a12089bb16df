/*
 * Stores a system tip as a SystemContent that holds only msg; subclasses may replace this step.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.SystemContent

/** A system tip shown in the chat; msg is its text. */
open class SystemMessage : ChatMessage() {
    var msg = ""

    override fun asDbMode(): ChatMessage {
        content = SystemContent().also {
            copyBase(it)
            it.msg = msg
        }
        return this
    }
}
