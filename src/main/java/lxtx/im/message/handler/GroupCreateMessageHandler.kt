/*
 * Handles a group-creation system message by building a group record and a chat list entry from
 * the message's fields, storing both together with the message, and then handing all three to
 * GroupManager.createGroup. The message's senderId is used both as the group id and as the chat
 * list entry's sender account id.
 */
package lxtx.im.message.handler

import app.im.db.Db
import lxtx.im.groupcall.GroupManager
import lxtx.im.model.ChatList
import lxtx.im.model.User
import lxtx.im.model.groupChat.GroupInfoModel
import lxtx.im.model.message.GroupSystemMessage

object GroupCreateMessageHandler {

    fun handle(chatMessage: GroupSystemMessage) {
        val account = User.get().account
        val founder = chatMessage.founder
        val name = chatMessage.name

        val groupIconPath = chatMessage.groupIconPath
        val yxGroupId = chatMessage.yxGroupId
        val memberCount = chatMessage.memberCount

        val groupInfo =
            GroupInfoModel().apply {
                this.account = account
                this.founder = founder
                this.groupId = chatMessage.senderId
                this.name = name
                this.groupIconPath = groupIconPath
                this.yxGroupId = yxGroupId
                this.memberCount = memberCount
                // host is "1" only when the founder is the current user's account, and "0"
                // otherwise.
                this.host = if (founder == User.get().account) "1" else "0"
            }

        val chatList =
            ChatList().apply {
                this.senderAccountId = chatMessage.senderId
                this.name = name
                this.headerUrl = groupIconPath
                // The entry is stamped with the local clock at handling time, not with a time
                // carried by the message.
                this.time = System.currentTimeMillis()
                this.content = chatMessage.msg
                this.chatType = 1
                this.yxGroupId = yxGroupId
                this.groupMemberNum = memberCount
            }

        // The three inserts are issued before GroupManager is called, in the order chat list,
        // group info, message.
        Db.withDao {
            insertChatList(chatList)
            insertGroupInfo(groupInfo)
            insertMessage(chatMessage)
        }
        GroupManager.instance.createGroup(groupInfo, chatList, chatMessage, 2)
    }

}
