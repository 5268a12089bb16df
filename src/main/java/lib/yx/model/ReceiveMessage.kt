/*
 * Pairs a NIM message's uuid with the app attachment inside it.
 */
package lib.yx.model

import com.netease.nimlib.sdk.msg.model.IMMessage
import lib.yx.attachment.MessageAttachment

/**
 * An IM message as the app sees it: the NIM message's id and the app's attachment in it.
 */
class ReceiveMessage {
    var uuid: String? = null
    var attachment: MessageAttachment? = null

    /** The NIM message behind this one, when it was built here for sending. */
    val message: IMMessage?
        get() = imMessage

    private var imMessage: IMMessage? = null

    /**
     * Keeps the message and always takes its uuid. It replaces attachment only when the message
     * carries a MessageAttachment; otherwise the previous attachment stays.
     */
    fun setMessage(message: IMMessage) {
        imMessage = message
        uuid = message.uuid
        (message.attachment as? MessageAttachment)?.let { attachment = it }
    }
}
