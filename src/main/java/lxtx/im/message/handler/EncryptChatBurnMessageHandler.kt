/*
 * Handles an incoming burn-setting message: it marks the message as encrypted, stores it and its
 * sender and key pairing, broadcasts it, then updates the chat list with its burn time.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.message.EncryptBurnSetMessage
import app.im.util.ChatListUtil

object EncryptChatBurnMessageHandler {
    fun handle(message: EncryptBurnSetMessage) {
        // The flag is set before asDbMode so the stored copy carries it too.
        message.encryptChat = true
        Db.execute {
            badd(message.asDbMode())
            igroup(message.senderId, message.encryptKey)
        }
        ChatBus.bus.send(95, message)
        ChatListUtil.encryptChat(message.senderId, message, true, message.encryptKey, fireTime = message.burnTime)
    }
}
