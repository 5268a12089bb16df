/*
 * Plain holder of a friend request's sender fields; each starts as empty text.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** A friend request (action 5) with the requester's verification text. */
class BeFriendReqMessage : ChatMessage() {
    var account = ""
    var name = ""
    var userAvatarUrl = ""
    var verifyRemark = ""
}
