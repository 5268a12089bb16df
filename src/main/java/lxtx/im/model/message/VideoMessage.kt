/*
 * Describes a video and its local download state, and asDbMode copies the uploaded video's fields
 * into an AllMessageContent.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.AllMessageContent

/**
 * A video message (format 8): url of the uploaded video, its thumbnail, duration and size as text.
 * videoState, progress and contentLength are local only.
 */
class VideoMessage : EncryptAbleMessage() {
    var url = ""
    var thumbnail = ""
    var duration = ""
    var size = ""
    var fileName = ""
    /**
     * Holds a VideoState constant and starts at NORMAL.
     */
    var videoState = VideoState.NORMAL

    /** Download progress in percent and the total bytes, while downloading. */
    var progress = 0f
    var contentLength = 0L

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            if (isEncryptChat) it.encryptKey = encryptKey
            // burnTime is copied as is, without the positive check that the text and file messages
            // apply.
            it.burnTime = burnTime
            it.url = url
            it.thumbnail = thumbnail
            it.duration = duration
            it.size = size
            it.fileName = fileName
        }
        return this
    }
}
