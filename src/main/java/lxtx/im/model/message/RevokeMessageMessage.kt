/*
 * Turns a revoke notice into stored form as a RevokeSystemContent.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.RevokeSystemContent

/** Tells that a message was revoked: revokeMid is that message, name who revoked it. */
class RevokeMessageMessage : ChatMessage() {
    var name = ""
    var revokeMid = ""

    override fun asDbMode(): ChatMessage {
        content = RevokeSystemContent().also {
            copyBase(it)
            // revokeMid becomes the content's mid, the same field name DeleteSystemContent uses
            // for its target.
            it.mid = revokeMid
            it.name = name
        }
        return this
    }
}
