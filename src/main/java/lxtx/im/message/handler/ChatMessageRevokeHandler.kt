/*
 * Handles a revoke notice one second later on the UI thread. It loads the revoked message by the
 * mid in the notice's RevokeSystemContent and lets GroupRemindUtil adjust @-reminders. The notice
 * itself becomes a system message that takes the revoked mid, timestamp, encryption and
 * sender/receiver fields. That message is posted on the chat bus with code 100 and inserted into
 * the database. The chat list is then refreshed both for the other side and for the current user.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.extensions.delayOnUIThread
import lxtx.im.model.User
import lxtx.im.model.message.RevokeMessageMessage
import lxtx.im.model.message.content.RevokeSystemContent
import app.im.util.ChatListUtil
import app.im.util.GroupRemindUtil
import app.im.util.MessageUtil
import java.util.concurrent.TimeUnit

//撤回消息
object ChatMessageRevokeHandler {

    fun handle(message: RevokeMessageMessage) {

        delayOnUIThread(1000, TimeUnit.MILLISECONDS) {
            // The cast throws ClassCastException when content is any other type, and inside the
            // delayed block that happens after handle has returned.
            val revokeSystemContent = message.content as RevokeSystemContent

            //被撤回的消息
            val revokedMessage = Db.instance.query { getMessage(revokeSystemContent.mid) }

            /*
             *处理撤回时，通知 收到@提醒的人，更新为@你
             */
            GroupRemindUtil.updateWhenRevoke(revokedMessage)

            //更新撤回消息
            if (null != revokedMessage) {
                // If the revoked message is missing or its mid is empty, nothing is posted, stored
                // or updated.
                val messageMid = revokeSystemContent.mid

                if (messageMid.isNotEmpty()) {
                    message.setMid(messageMid)
                    message.format = (-511).toString()
                    message.extra.senderName = "system"
                    message.timestamp = revokedMessage.timestamp
                    message.isEncryptChat = revokedMessage.isEncryptChat
                    message.encryptKey = revokedMessage.encryptKey
                    message.senderId = revokedMessage.senderId
                    message.receiverId = revokedMessage.receiverId

                    //发送到聊天界面
                    ChatBus.bus.send(100, message)

                    //保存的数据库
                    Db.instance.query {
                        insertMessage(message)
                    }


                    //群聊
                    val chatType = if (revokedMessage.senderId == revokedMessage.receiverId) 1 else 0

                    //更新对方的聊天记录
                    updateChatListWhenRevoke(revokedMessage.mid, revokedMessage.senderId,
                            revokedMessage.isEncryptChat, revokedMessage.encryptKey, chatType)


                    //更新自己的聊天记录
                    if (revokedMessage.getStatus() != 10) {
                        // This runs only when the revoked message's status is not 10, and it is
                        // keyed by the revoked message's senderId and chat type.
                        ChatListUtil.deleteMessage(1, revokedMessage.senderId,
                                revokedMessage.isEncryptChat, revokedMessage.encryptKey, chatType)
                    }
                }
            }
        }
    }


    //更新聊天消息
    private fun updateChatListWhenRevoke(revokeMid: String, oppositeAccount: String, isEncryptChat: Boolean,
                                         encryptKey: String, chatType: Int) {

        //被对方发来的消息
        val oppositeMessage = if (chatType == 1) Db.instance.query { getLastMessage(oppositeAccount) }
        else Db.instance.query { getEncryptedMessage(User.get().account, oppositeAccount, isEncryptChat, encryptKey, "") }

        // Nothing changes unless a latest message exists and its mid equals the revoked one. So
        // only a revoke of the newest message rewrites the chat list entry.
        if (null != oppositeMessage) {
            val oppositeMid = oppositeMessage.mid

            //对方发出的消息是被撤回的，则更新聊天记录
            if (revokeMid == oppositeMid) {
                // The chat list entry is rewritten only when a stored chat exists for the account,
                // encryption flag, key and type. Every path passes the existing chat.status.
                val transformMsg = MessageUtil.transformSpecificMessage(oppositeMessage)
                val chat = Db.instance.query { getChatList(oppositeAccount, isEncryptChat, encryptKey, chatType) }
                if (null != chat) {
                    // Type 1 goes to the group updater. Other chats split into an encrypted path
                    // and a plain single-chat path.
                    if (chatType == 1) {
                        ChatListUtil.updateGroupChatList(oppositeAccount, transformMsg, false, chat.status,
                                fromMe = true)
                    } else {
                        if (isEncryptChat) {
                            ChatListUtil.encryptChat(oppositeAccount, transformMsg, false, encryptKey,
                                    chatListStatus = chat.status, unReadNoAdd = true)
                        } else {
                            ChatListUtil.updateSingleChatList(oppositeAccount, transformMsg, false, chat.status, true)
                        }
                    }
                }
            }

        }

    }
}
