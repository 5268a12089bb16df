/*
 * Like ReplyTextContent, but with the quoted image (replyPhoto) and the quoted message's mid,
 * account and revoke flag.
 */
package lxtx.im.model.message.content

import lxtx.im.model.MessageContent

/** Body of a reply to an image message. */
class ReplyImageContent : MessageContent() {
    var encryptKey = ""
    var burnTime = "0"
    var text = ""
    var at: List<String>? = null
    var replyName = ""
    var replyPhoto = ""
    var originIsRevoke = false
    var replyMid = ""
    var replyAccount = ""
}
