/*
 * Handles a reply to an encrypted-chat request in one Db.execute block. It creates a receiver
 * record with the sender's public key when no local encrypted group matches the key, or updates
 * the existing group's receiver and status, and then broadcasts the reply.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.message.EncryptMessage

object EncryptChatReplyMessageHandler {
    fun handle(message: EncryptMessage) {
        val pkey = message.publicKey
        val gkey = message.encryptKey
        Db.execute {
            val other = bencryptGroupById(message.senderId, true, gkey, 0)
            if (other == null) {
                banmeReceiver(message.senderId, true, "", gkey, pkey, 20)
                uencrypt(message.senderId, true, gkey)
            } else {
                updateReceiver(message.senderId, true, "")
                updateEncryptStatus(message.senderId, 20, true, gkey)
            }
        }
        ChatBus.bus.send(36, message)
    }
}
