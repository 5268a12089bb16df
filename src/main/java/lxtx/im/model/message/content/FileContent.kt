/*
 * Stored body filled by FileMessage.asDbMode; burnTime stays "0" unless that message had a
 * positive burn time.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/**
 * Body of a file message; fileSize is the size with its unit, urlPath the uploaded file. In an
 * encrypted chat it carries the chat key and, as text, the burn time.
 */
class FileContent : MessageContent() {
    var encryptKey = ""
    var burnTime = "0"
    var fileName = ""
    var fileSize = ""
    var fileSuffix = ""
    var urlPath = ""
}
