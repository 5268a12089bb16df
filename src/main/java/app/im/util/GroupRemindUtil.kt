/*
 * Keeps each group sender's remind record in the database in step with incoming and revoked
 * messages; both methods skip muted senders and any action other than "1", and do their database
 * work inside Db.execute.
 */
package app.im.util

import app.im.db.Db
import lxtx.im.design.viewModel.chat.group.setting.GroupSettings
import lxtx.im.model.ChatMessage
import lxtx.im.model.User
import lxtx.im.model.message.content.AllMessageContent

object GroupRemindUtil {

    fun saveMessageToGroupRemind(chatMessage: ChatMessage) {
        if ("1" == chatMessage.action && chatMessage.format.toInt() != 17 && chatMessage.format.toInt() != 18 && !GroupSettings.isMuted(chatMessage.senderId)) {
            Db.execute {
                val rawRemindMessage = it.getGroupRemind(chatMessage.senderId)
                val remindMessage = MessageUtil.transformGroupRemindMessage(chatMessage)
                // A stored type 0 record is updated in place only when the new record is type 1;
                // every other case, including no stored record, goes through saveGroupRemind.
                if (rawRemindMessage != null && rawRemindMessage.type == 0 && remindMessage.type == 1) {
                    it.updateGroupRemind(chatMessage.senderId, remindMessage.mid, remindMessage.type, remindMessage.atTitle, remindMessage.atAccount, remindMessage.atTimestamp)
                } else {
                    it.saveGroupRemind(remindMessage)
                }
            }
        }
    }

    /**
     * 撤回消息时需更新
     */
    fun updateWhenRevoke(message: ChatMessage?) {
        if (message != null && "1" == message.action && isAtMeMessage(message)&& !GroupSettings.isMuted(message.senderId)) {
            Db.execute {
                val rawRemindMessage = it.getGroupRemind(message.senderId)
                // Clears the mention only while the stored record still points at the revoked
                // message, so a newer mention stays.
                if (rawRemindMessage?.atMid == message.mid) {
                    it.updateGroupRemind(message.senderId, "", 0, "", "", 0L)
                }
            }
        }
    }

    /**
     * True when the at list holds "-1" or the current user's account; any other content type is
     * never a mention.
     */
    private fun isAtMeMessage(message: ChatMessage): Boolean {
        val content = message.content
        if (content is AllMessageContent) {
            content.at?.let {
                for (s in it) {
                    if ("-1" == s || User.get().account == s) {
                        return true
                    }

                }
            }
        }
        return false
    }
}
