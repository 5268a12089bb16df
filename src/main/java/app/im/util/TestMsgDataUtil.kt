/*
 * Holds a single shared LinkedList of MessageAttachment objects, created empty on first access.
 */
package app.im.util

import lib.yx.attachment.MessageAttachment
import java.util.LinkedList

object TestMsgDataUtil {

    val messageList: LinkedList<MessageAttachment> by lazy {
        LinkedList<MessageAttachment>()
    }

    fun add(message: MessageAttachment) {
    }
}
