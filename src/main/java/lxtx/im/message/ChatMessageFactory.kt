package lxtx.im.message

import app.im.util.UUIDEx
import lib.chat.model.Time
import lxtx.im.model.ChatMessage
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.message.SystemMessage
import lxtx.im.model.message.TalkMessage

/**
 * Builds messages the app creates itself: call signals it sends and the tips it stores locally.
 */
object ChatMessageFactory {

    /**
     * A group call signal from us: action is the call code (-106 to -112), format 13 voice or 14
     * video. Like other group messages it goes to the group's IM id with the local group id as
     * senderId and our account as title; members are only set for joins and agrees.
     */
    fun createTalkMessage(
        yxGroupId: String?,
        groupName: String?,
        action: String,
        channelId: String,
        format: Int,
        localGroupId: String,
        members: List<ChannelMember>? = null
    ): ChatMessage = TalkMessage().apply {
        base(this, action, format)
        extra.groupName = groupName ?: ""
        receiverId = yxGroupId ?: ""
        senderId = localGroupId
        this.localGroupId = localGroupId
        title = User.get().account
        this.channelId = channelId
        memberList = members
    }

    fun create(
        yxGroupId: String?,
        groupName: String?,
        action: String,
        channelId: String,
        format: Int,
        localGroupId: String,
        members: List<ChannelMember>?
    ): ChatMessage = createTalkMessage(yxGroupId, groupName, action, channelId, format, localGroupId, members)

    fun createMessage(
        yxGroupId: String?,
        groupName: String?,
        action: String,
        channelId: String,
        format: Int,
        localGroupId: String
    ): ChatMessage = createTalkMessage(yxGroupId, groupName, action, channelId, format, localGroupId)

    /**
     * A local tip of an encrypted chat with oppositeId under encryptKey: the invitation text
     * (format -9528), or with an empty text the start marker (format -9526). fromMe stores it as
     * sent by us, else as sent by the other side. The tip is never sent, only stored and shown.
     */
    fun createEncryptMessage(
        text: String,
        oppositeId: String,
        oppositeName: String,
        encryptKey: String,
        fromMe: Boolean,
        sessionId: String
    ): ChatMessage = SystemMessage().apply {
        base(this, "0", if (text.isEmpty()) -9526 else -9528)
        extra.senderName = "system"
        msg = text
        val me = User.get()
        if (fromMe) {
            senderId = me.account
            senderName = me.name
            receiverId = oppositeId
            receiverName = oppositeName
        } else {
            senderId = oppositeId
            senderName = oppositeName
            receiverId = me.account
            receiverName = me.name
        }
        this.encryptKey = encryptKey
        encryptChat = true
        this.sessionId = sessionId
    }

    fun texts(
        text: String,
        oppositeId: String,
        oppositeName: String,
        encryptKey: String,
        fromMe: Boolean,
        sessionId: String
    ): ChatMessage = createEncryptMessage(text, oppositeId, oppositeName, encryptKey, fromMe, sessionId)

    /** A new mid, the server time and our name as sender name. */
    private fun base(message: ChatMessage, action: String, format: Int) {
        message.mid = UUIDEx.random()
        message.timestamp = Time.getServiceTime()
        message.receiveTime = message.timestamp
        message.action = action
        message.format = format.toString()
        message.extra = MessageExtra().apply { senderName = User.get().name }
    }
}
