/*
 * Copies a call signal or record into an AllMessageContent when the message is stored.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.message.content.AllMessageContent

/**
 * A voice or video call signal or record (formats 13, 14; actions 123 to 125, -100 to -112).
 * channelId is the call's channel, talkResult how it ended, memberList the group call members.
 */
class TalkMessage : ChatMessage() {
    var key = ""
    var talkResult = ""
    var channelId = ""
    var memberList: List<ChannelMember>? = null

    override fun asDbMode(): ChatMessage {
        content = AllMessageContent().also {
            copyBase(it)
            it.key = key
            it.talkResult = talkResult
            it.channelId = channelId
            // memberList is passed on as is, so a null list stays null in the stored body.
            it.memberList = memberList
        }
        return this
    }
}
