/*
 * Plain holder of a complaint verdict; victory and winner are both carried, and nothing here keeps
 * them consistent.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** The verdict on an exchange complaint (action 550); updateTime is milliseconds. */
class ComplaintResultMessage : ChatMessage() {
    var orderId = ""
    var complaintResult = ""
    var defendantAccount = ""
    var senderAccount = ""
    var serviceAccount = ""
    var updateTime = 0L
    var victory = false
    var winner = 0
}
