/*
 * Plain holder of call presence; total is a number and the ids are text.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** Someone is in the group call channelId of groupId (actions 1100, 1101); total counts them. */
class TalkUserExistMessage : ChatMessage() {
    var groupId = ""
    var channelId = ""
    var uid = ""
    var total = 0
}
