/*
 * Adds the quoted message's fields to a mention text and keeps the inherited asDbMode unchanged.
 */
package lxtx.im.model.message

/**
 * A reply that quotes another message: the quoted sender's name and account, its mid, and whether
 * that message has been revoked since.
 */
open class ReplyMessage : SpecifyTextMessage() {
    var replyName = ""
    var replyMid = ""
    var replyAccount = ""
    var originIsRevoke = false
}
