package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a file message; fileSize is the size with its unit, urlPath the uploaded file. */
class FileContent : MessageContent() {
    var fileName = ""
    var fileSize = ""
    var fileSuffix = ""
    var urlPath = ""
}
