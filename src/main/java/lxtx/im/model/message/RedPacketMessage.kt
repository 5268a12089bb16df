/*
 * Copies a red packet into an AllMessageContent when the message is stored.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.AllMessageContent

/**
 * A red packet (format 16) or a "red packet taken" tip (17, -17). msg is the tip text, last tells
 * that the last share was taken.
 */
class RedPacketMessage : ChatMessage() {
    var redPacketId = ""
    var icoUrl = ""
    var msg = ""
    var remarks = ""
    var last = false

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            // The packet id is stored in the content's generic id field, not in a field named
            // redPacketId.
            it.id = redPacketId
            it.icoUrl = icoUrl
            it.msg = msg
            it.remarks = remarks
            it.last = last
        }
        return this
    }
}
