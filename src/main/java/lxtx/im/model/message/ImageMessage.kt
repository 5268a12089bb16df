/*
 * Describes an image, and asDbMode copies every field into an ImageContent that becomes the
 * message's content.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.ImageContent

/** An image message (format 1): original (o*) and thumbnail (t*) sizes as text, and paths. */
class ImageMessage : EncryptAbleMessage() {
    var image = ""
    var ow = ""
    var oh = ""
    var thumbnail = ""
    var tw = ""
    var th = ""
    var originalImagePath = ""
    var fileName = ""
    /**
     * The only numeric size here; the widths and heights above are text.
     */
    var imageSize = 0L
    var createBigPicture = false

    override fun asDbMode(): ChatMessage {
        content = ImageContent().also {
            copyBase(it)
            if (isEncryptChat) it.encryptKey = encryptKey
            // Only a positive burnTime is written, as text; 0 keeps the body's default "0".
            if (burnTime > 0) it.burnTime = burnTime.toString()
            it.image = image
            it.ow = ow
            it.oh = oh
            it.thumbnail = thumbnail
            it.tw = tw
            it.th = th
            it.originalImagePath = originalImagePath
            it.fileName = fileName
            it.imageSize = imageSize
            it.createBigPicture = createBigPicture
        }
        return this
    }
}
