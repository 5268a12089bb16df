/*
 * Applies a group mute notice: fields from a ShutUpContent are copied onto the message, and the
 * message is marked as from "system". The group's chat list row is then refreshed or created, and
 * only after that is the message passed to GroupManager. A new chat list row needs locally stored
 * group info.
 */
package lxtx.im.message.handler

import app.im.db.Db
import lxtx.im.groupcall.GroupManager
import lxtx.im.model.ChatList
import lxtx.im.model.User
import lxtx.im.model.message.ShutUpMessage
import lxtx.im.model.message.content.ShutUpContent
import app.im.util.ChatMessageFormatter

object ShutUpMessageHandler {
    fun handle(msg: ShutUpMessage) {
        val content = msg.content

        // Any other content type leaves the message, the chat list and GroupManager untouched.
        if (content is ShutUpContent) {
            msg.mute = content.mute
            msg.shutUpOperatorName = content.name
            msg.groupId = content.groupId
            msg.account = content.account
            // (-0x200).toString() gives "-512"; appending "" changes nothing.
            msg.format = (-0x200).toString() + ""
            msg.extra.senderName = "system"
            updateOrCreateGroupChatList(msg, SessionSaver.shouldUpdateContent(msg))
            GroupManager.getInstance().send(msg, 1, 2)
        }
    }

    private fun updateOrCreateGroupChatList(message: ShutUpMessage, needUpdateContent: Boolean = true) {
        val chatList: ChatList? = Db.query { findChatList(message.senderId, false, "", 1) }

        // An existing row is written back even when needUpdateContent is false.
        if (chatList != null) {
            if (needUpdateContent) {
                chatList.time = message.timestamp
                chatList.content = ChatMessageFormatter.formatMessage(message)
            }
            Db.query { updateChatList(chatList) }
            return
        }

        val newChatList = ChatList()

        // The sender id is used as the group key here, looked up under the current user's account.
        val model = Db.query { findGroupInfo(User.get().account, message.senderId) }

        newChatList.senderAccountId = message.senderId
        newChatList.time = message.timestamp
        newChatList.content = ChatMessageFormatter.formatMessage(message)
        newChatList.chatType = 1

        // The chat list entry is only stored when the group is known locally
        if (model != null) {
            newChatList.name = model.name
            newChatList.headerUrl = model.groupIconPath
            newChatList.top = model.topFlag
            newChatList.bother = model.botherFlag
            newChatList.groupMemberNum = model.memberCount

            Db.query { insertChatList(newChatList) }
        }
    }
}
