/*
 * Builds ChatMessage objects the app makes itself: each builder fills a typed message through
 * base, which gives a fresh mid, the server time and our name, then sets addressing and
 * type-specific fields. Group messages share one addressing rule, also used by address: receiverId
 * is the group's IM id, senderId the local group id and title our account. Only createTalkMessage
 * ends with asDbMode, which packs the typed fields into content; the others return the typed
 * message as built. create, createMessage and texts only forward to the named builders.
 */
package lxtx.im.message

import app.im.util.UUIDEx
import lib.chat.model.Time
import lxtx.im.model.ChatMessage
import lxtx.im.model.IdCardMessage
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.model.groupChat.ChannelMember
import lxtx.im.model.message.GameStartMessage
import lxtx.im.model.message.GroupNameCardMessage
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
        // base must run first: it replaces extra with a new MessageExtra, so a group name set
        // before it would be lost.
        base(this, action, format)
        extra.groupName = groupName ?: ""
        // A missing IM group id becomes an empty receiver rather than null.
        receiverId = yxGroupId ?: ""
        senderId = localGroupId
        this.localGroupId = localGroupId
        title = User.get().account
        this.channelId = channelId
        memberList = members
    }.asDbMode()

    /**
     * Overload beside createTalkMessage; members has no default here, so callers pass it, null
     * included.
     */
    fun create(
        yxGroupId: String?,
        groupName: String?,
        action: String,
        channelId: String,
        format: Int,
        localGroupId: String,
        members: List<ChannelMember>?
    ): ChatMessage = createTalkMessage(yxGroupId, groupName, action, channelId, format, localGroupId, members)

    /**
     * Forwards without members, so memberList ends up null.
     */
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
        // Worked case: text "" gives format -9526, any other text -9528; action "0" is the value
        // this object uses for one-to-one chats, "1" for groups.
        base(this, "0", if (text.isEmpty()) -9526 else -9528)
        // base set senderName to our name; the tip replaces it with the fixed label "system".
        extra.senderName = "system"
        msg = text
        val me = User.get()
        // Only the direction flips: with fromMe our account and name are the sender, otherwise the
        // other side's.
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

    /**
     * Forwards unchanged to createEncryptMessage.
     */
    fun texts(
        text: String,
        oppositeId: String,
        oppositeName: String,
        encryptKey: String,
        fromMe: Boolean,
        sessionId: String
    ): ChatMessage = createEncryptMessage(text, oppositeId, oppositeName, encryptKey, fromMe, sessionId)

    /**
     * A contact card (format 24) of cardAccount for the chat with receiverId: a group's IM id
     * when isGroup (localId is then the local group id), else the friend's account.
     */
    fun create(
        receiverId: String,
        chatName: String,
        avatarUrl: String?,
        localId: String,
        cardAccount: String,
        cardName: String,
        isGroup: Boolean,
        isEncrypt: Boolean,
        encryptKey: String
    ): ChatMessage = IdCardMessage().apply {
        // action "1" marks a group chat and "0" a one-to-one chat, the same convention as the time
        // label below.
        base(this, if (isGroup) "1" else "0", 24)
        // address must come after base for the same reason as in createTalkMessage: base replaces
        // extra, and address writes the group name into it.
        address(this, receiverId, chatName, localId, isGroup)
        sharePeopleId = cardAccount
        sharePeopleName = cardName
        // A missing avatar is stored as an empty string.
        sharePeopleIconUrl = avatarUrl ?: ""
        encryptChat = isEncrypt
        this.encryptKey = encryptKey
    }

    /**
     * The time label (format -9530) shown above a message of the chat with peerId; chatType 1 is
     * a group. It is only shown, never sent or stored.
     */
    fun create(
        text: String,
        myId: String,
        myName: String,
        peerId: String,
        peerName: String,
        chatType: Int,
        timestamp: Long,
        title: String
    ): ChatMessage = SystemMessage().apply {
        // chatType 1 maps to action "1" and any other value to "0"; e.g. chatType 2 gives "0".
        base(this, if (chatType == 1) "1" else "0", -9530)
        extra.senderName = "system"
        msg = text
        senderId = myId
        senderName = myName
        receiverId = peerId
        receiverName = peerName
        // Overrides the server time that base set, so the label carries the time of the message it
        // sits above.
        this.timestamp = timestamp
        this.title = title
    }

    /**
     * A local notice (format -9528, its text shown plainly) that takes the place of the message
     * mid in the chat with oppositeAccount, keeping its timestamp.
     */
    fun createTipMessage(
        text: String,
        receiverId: String,
        receiverName: String,
        isGroup: Boolean,
        isEncrypt: Boolean,
        encryptKey: String,
        action: String,
        oppositeAccount: String,
        timestamp: Long,
        mid: String
    ): ChatMessage = SystemMessage().apply {
        // action is taken as given, unlike the other builders that derive it.
        base(this, action, -9528)
        extra.senderName = "system"
        msg = text
        // Overwrites the new mid from base, so the tip carries the mid of the message it replaces.
        this.mid = mid
        this.timestamp = timestamp
        val me = User.get()
        // In a group senderId is oppositeAccount while senderName stays our name; in a one-to-one
        // chat both are ours.
        senderId = if (isGroup) oppositeAccount else me.account
        senderName = me.name
        this.receiverId = receiverId
        this.receiverName = receiverName
        title = me.account
        encryptChat = isEncrypt
        this.encryptKey = encryptKey
    }

    /**
     * The game start we made in group groupId, kept for its chat list entry; an empty banker name
     * shows as started by us. The format carries no meaning here, so it is 0.
     */
    fun createGameStartMessage(groupId: String, groupName: String): ChatMessage = GameStartMessage().apply {
        // senderId holds the group id and title our account, as in other group messages;
        // receiverId is not set.
        base(this, "431", 0)
        senderId = groupId
        title = User.get().account
        // The group name is kept both in extra and on the message itself.
        extra.groupName = groupName
        this.groupName = groupName
    }

    /** A group card (format 25) with the group's invitation link, for us to forward. */
    fun createGroupLinkMessage(groupId: String, iconPath: String?, name: String?, link: String): ChatMessage =
        GroupNameCardMessage().apply {
            // Unlike group messages, the sender here is our own account and the group only appears
            // as groupId.
            base(this, "0", 25)
            senderId = User.get().account
            this.groupId = groupId
            // A missing icon path or name becomes an empty string.
            avatar = iconPath ?: ""
            groupName = name ?: ""
            groupInvitationLink = link
        }

    /** The message as the one-item list that ChatBus event 30 (new messages) carries. */
    fun convert(message: ChatMessage): MutableList<ChatMessage> = mutableListOf(message)

    /**
     * Addressing as for other sent messages: to a group's IM id from the local group id with our
     * account as title, or from us to a friend.
     */
    private fun address(message: ChatMessage, receiverId: String, chatName: String, localId: String, isGroup: Boolean) {
        message.receiverId = receiverId
        // For a group, localGroupId is set too and the chat name goes into extra as the group
        // name, so base must already have created extra; for a friend the chat name becomes
        // receiverName.
        if (isGroup) {
            message.senderId = localId
            message.localGroupId = localId
            message.title = User.get().account
            message.extra.groupName = chatName
        } else {
            message.senderId = User.get().account
            message.receiverName = chatName
        }
    }

    /** A new mid, the server time and our name as sender name. */
    private fun base(message: ChatMessage, action: String, format: Int) {
        // Each call draws a new random mid, so two builds of the same content are distinct
        // messages.
        message.mid = UUIDEx.random()
        message.timestamp = Time.getServiceTime()
        // receiveTime equals the send time, since the message is created here rather than
        // received.
        message.receiveTime = message.timestamp
        message.action = action
        message.format = format.toString()
        // Replaces any existing extra with a fresh one, which is why builders set extra fields
        // only after calling base.
        message.extra = MessageExtra().apply { senderName = User.get().name }
    }
}
