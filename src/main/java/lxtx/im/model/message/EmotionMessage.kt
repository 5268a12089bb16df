/*
 * Describes a sticker, and asDbMode copies it into an AllMessageContent that becomes the message's
 * content.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.AllMessageContent

/** A sticker (format 32) of pack packId; width and height are the image size as text. */
class EmotionMessage : EncryptAbleMessage() {
    var packId = ""
    var stickerId = ""
    var name = ""
    var url = ""
    var width = ""
    var height = ""

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            // The chat key goes in only for an encrypted chat; otherwise the body's default stays.
            if (isEncryptChat) it.encryptKey = encryptKey
            // Unlike text, image and file messages, burnTime is copied as is, even when zero.
            it.burnTime = burnTime
            it.packId = packId
            it.stickerId = stickerId
            it.name = name
            it.url = url
            it.width = width
            it.height = height
        }
        return this
    }
}
