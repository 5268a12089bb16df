package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of an image message: original (o*) and thumbnail (t*) sizes as text, and their paths. */
class ImageContent : MessageContent() {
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
