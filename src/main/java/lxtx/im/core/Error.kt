/*
 * Hands every app message coming from NIM to MessageHandler, then raises a status-bar notice for
 * real chat messages only.
 */
package lxtx.im.core

import app.build.Logger
import lib.yx.attachment.MessageAttachment
import lxtx.im.handler.MessageHandler
import lxtx.im.service.NotifyService
import lxtx.im.service.NotifyServiceCreator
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
            // Dispatch runs first, and an InterruptedException from it skips the notice.
            MessageHandler.handle(appContext, attachment)
            // a received chat message is announced in the status bar (NotifyService applies its rules)
            if (isMessage) NotifyServiceCreator.create(NotifyService.MESSAGE_NOTIFY).message(attachment).get(appContext)
        } catch (e: InterruptedException) {
            Logger.e("message ${attachment.action} (isMessage=$isMessage) interrupted: $e")
            // Restores the interrupt flag that catching cleared, so code further up the thread
            // still sees the interrupt. Other exceptions are not caught here.
            Thread.currentThread().interrupt()
        }
    }
}
