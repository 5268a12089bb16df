/*
 * Wraps this system message's burn time, encryption key and text in an EncryptBurnSetContent.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.EncryptBurnSetContent

class EncryptBurnSetMessage : SystemMessage() {
    override fun asDbMode(): ChatMessage {
        val content = EncryptBurnSetContent().also {
            it.burnTime = burnTime
            it.encryptKey = encryptKey
            it.msg = msg
        }
        // Replaces content on each call and returns the same instance.
        this.content = content
        return this
    }
}
