/*
 * Finds or creates the chat list for a key, group flag and name through the Dao, always passing 0
 * as the last argument.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

class ChatListFinder(val key: String, val isGroupChat: Boolean, val name: String) : Lambda<ChatList?>(1), (Dao) -> ChatList? {

    override operator fun invoke(t: Dao): ChatList? =
            t.findOrCreateChatList(key, isGroupChat, name, 0)
}
