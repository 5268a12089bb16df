/*
 * Plain holder of a call end; both ids start as empty text.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage

/** The group call channelId of groupId ended (action 1102). */
class TalkCloseMessage : ChatMessage() {
    var groupId = ""
    var channelId = ""
}
