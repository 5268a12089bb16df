/*
 * Plain body; unlike the other bodies in this package, its burnTime is a Long, not text.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of the burn-after-reading setting of an encrypted chat. */
class EncryptBurnSetContent : MessageContent() {
    var burnTime: Long = 0
    var encryptKey = ""
    var msg = ""
}
