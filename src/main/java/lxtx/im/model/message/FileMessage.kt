/*
 * Describes a file and its local download, and asDbMode copies the file fields into a FileContent
 * that becomes the message's content.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.FileContent

/** A file message (format 3); fileSize is the size with its unit, urlPath the uploaded file. */
class FileMessage : EncryptAbleMessage() {
    var fileName = ""
    var fileSize = ""
    var fileSuffix = ""
    var urlPath = ""

    /** Download progress in percent and the total bytes, while downloading. */
    var progress = 0f
    var contentLength = 0L

    /** 0 when the file is on the device and can be opened, 2 when it must be downloaded first. */
    val fileState: Int
        get() = if (localFilePath.isNotEmpty()) 0 else 2

    override fun asDbMode(): ChatMessage {
        content = FileContent().also {
            copyBase(it)
            if (isEncryptChat) it.encryptKey = encryptKey
            // A burnTime of zero or less leaves the body's "0"; a burnTime of 30 is stored as
            // "30".
            if (burnTime > 0) it.burnTime = burnTime.toString()
            it.fileName = fileName
            it.fileSize = fileSize
            it.fileSuffix = fileSuffix
            // progress and contentLength are not copied, so they stay on this object only.
            it.urlPath = urlPath
        }
        return this
    }
}
