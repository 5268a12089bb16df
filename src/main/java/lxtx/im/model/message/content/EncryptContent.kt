/*
 * Stored body that EncryptMessage.asDbMode fills field for field; all four keys start empty.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/**
 * Body of the encrypted-chat handshake: public and chat keys, or (in key) the body of a message
 * encrypted with the opposite's public key.
 */
class EncryptContent : MessageContent() {
    var key = ""
    var publicKey = ""
    var encryptKey = ""
    var oppositeEncryptKey = ""
}
