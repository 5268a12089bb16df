/*
 * Adds replyPhoto to a reply message and packs all the reply fields into a ReplyImageContent
 * stored as content.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.ReplyImageContent

/**
 * 回复图片消息
 */
class ReplyImageMessage : ReplyMessage() {
    var replyPhoto = ""

    override fun asDbMode(): ChatMessage {
        content = ReplyImageContent().also {
            copyBase(it)
            // encryptKey is copied only for encrypted chats, and burnTime only when it is
            // positive, as a string.
            if (isEncryptChat) it.encryptKey = encryptKey
            if (burnTime > 0) it.burnTime = burnTime.toString()
            it.text = text
            it.at = at
            it.replyName = replyName
            it.replyPhoto = replyPhoto
            it.originIsRevoke = originIsRevoke
            it.replyMid = replyMid
            it.replyAccount = replyAccount
        }
        return this
    }
}
