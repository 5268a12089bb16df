/*
 * Moves the handshake keys into an EncryptContent when the message is stored.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.EncryptContent

/**
 * An encrypted-chat message (actions 6 to 9): the encrypted body or handshake key (key), the
 * sender's public key and, in a reply, the key the opposite sent us.
 */
class EncryptMessage : ChatMessage() {
    var key = ""
    var publicKey = ""
    var oppositeEncryptKey = ""

    override fun asDbMode(): ChatMessage {
        content = EncryptContent().also {
            copyBase(it)
            it.key = key
            it.publicKey = publicKey
            // Copied whether or not isEncryptChat is set, unlike the encryptable message kinds,
            // which check it first.
            it.encryptKey = encryptKey
            it.oppositeEncryptKey = oppositeEncryptKey
        }
        return this
    }
}
