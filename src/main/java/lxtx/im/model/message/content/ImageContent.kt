/*
 * Stored body filled by ImageMessage.asDbMode; imageSize is the only numeric size, and
 * createBigPicture starts false.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/**
 * Body of an image message: original (o*) and thumbnail (t*) sizes as text, and their paths. In an
 * encrypted chat it carries the chat key and, as text, the burn time.
 */
class ImageContent : MessageContent() {
    var encryptKey = ""
    /**
     * Text, holding "0" unless a positive burn time was written.
     */
    var burnTime = "0"
    var image = ""
    var ow = ""
    var oh = ""
    var thumbnail = ""
    var tw = ""
    var th = ""
    var originalImagePath = ""
    var fileName = ""
    var imageSize = 0L
    var createBigPicture = false
}
