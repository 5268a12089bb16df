package lxtx.im.core

import app.build.Logger
import lib.yx.attachment.MessageAttachment
import lxtx.im.handler.MessageHandler
import vector.appContext

/**
 * Entry point from the NIM observers into the message dispatch.
 */
object Error {

    /**
     * isMessage is true for attachments of received chat messages and false for custom
     * notifications and broadcasts; both are dispatched the same way by action code.
     */
    fun handleMessage(attachment: MessageAttachment, isMessage: Boolean) {
        try {
            MessageHandler.handle(appContext, attachment)
        } catch (e: InterruptedException) {
            Logger.e("message ${attachment.action} (isMessage=$isMessage) interrupted: $e")
            Thread.currentThread().interrupt()
        }
    }
}
