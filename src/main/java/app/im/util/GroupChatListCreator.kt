/*
 * Finds or creates the chat list keyed by a group system message's sender id, with group flag
 * false, an empty name and 1 last.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList
import lxtx.im.model.message.GroupSystemMessage

class GroupChatListCreator(private val message: GroupSystemMessage) : Lambda<ChatList?>(1), (Dao) -> ChatList? {
    override operator fun invoke(t: Dao): ChatList? =
            t.findOrCreateChatList(message.senderId, false, "", 1)
}
