/*
 * Applies a group info change by storing the message, updating the stored name and icon for the
 * current account, refreshing the group's chat list entry, and posting the message on ChatBus with
 * code 30.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.GroupSystemMessage
import app.im.util.ChatListUtil

object GroupInfoUpdateMessageHandler {

    fun handle(chatMessage: GroupSystemMessage) {
        val name = chatMessage.name
        val groupIconPath = chatMessage.groupIconPath

        Db.withDao {
            insertMessage(chatMessage.asDbMode())
            updateGroupInfo(User.get().account, chatMessage.senderId, name, groupIconPath)
        }
        ChatListUtil.updateOrCreateGroupChatList(chatMessage)
        ChatBus.bus.send(30, arrayListOf(chatMessage))
    }
}
