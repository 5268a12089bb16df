/*
 * Hands stored attachments to the shared message dispatch in Error and fetches voice files of
 * received messages. Each finished fetch is announced through liveDownload. upload is the entry
 * point for one message.
 */
package lxtx.im.message

import app.live.Live
import app.net.call
import lib.chat.Constants
import lib.chat.net.DownloadResult
import lib.yx.attachment.MessageAttachment
import lxtx.im.core.Error
import lxtx.im.design.repo.ChatRepo
import lxtx.im.model.ChatMessage
import lxtx.im.model.message.VoiceMessage

/**
 * Storage of received messages: attachments fetched outside NIM go through the same dispatch as
 * live ones, and the voice files of received messages are fetched to the device.
 */
class MessageRepository {

    /** Each finished voice download with the message it belongs to. */
    val liveDownload = Live<Pair<DownloadResult, ChatMessage>>()

    /**
     * Created on first use, so a repository that never fetches never builds a ChatRepo.
     */
    private val chatRepo by lazy { ChatRepo() }

    /**
     * Fetches the file of a received voice message (its key is the path under the file host);
     * messages without a key or with a file on the device already are skipped.
     */
    fun upload(message: ChatMessage) {
        val key = (message as? VoiceMessage)?.key
        // Worked case: a VoiceMessage with key "a/b" and an empty localFilePath is fetched from
        // Constants.baseUrl + "a/b"; a non-voice message gives a null key and returns here.
        if (key.isNullOrEmpty() || message.localFilePath.isNotEmpty()) return
        // The result is paired with its message before it is posted, so an observer knows which
        // message the file belongs to.
        chatRepo.download(Constants.baseUrl + key).call { liveDownload.post(it to message) }
    }

    companion object {
        /**
         * Stores an attachment, e.g. an offline message, as if NIM had delivered it: it is
         * dispatched by its action like the live ones. isMessage as in [Error.handleMessage].
         */
        fun save(attachment: MessageAttachment, isMessage: Boolean) {
            Error.handleMessage(attachment, isMessage)
        }
    }
}
