/*
 * Turns a delete notice into stored form by wrapping deleteId in a DeleteSystemContent.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.DeleteSystemContent

/** Tells that a message was deleted; deleteId is that message's mid. */
class DeleteMessage : ChatMessage() {
    var deleteId = ""

    /**
     * Replaces content with a fresh body and returns this message itself, not a copy, so the call
     * can be chained.
     */
    override fun asDbMode(): ChatMessage {
        content = DeleteSystemContent().also {
            copyBase(it)
            it.mid = deleteId
        }
        return this
    }
}
