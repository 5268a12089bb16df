/*
 * Finds or creates a chat list for a key and name, always passing true as the group flag and 0
 * last.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

class NamedChatListFinder(private val key: String, private val name: String) : Lambda<ChatList?>(1), (Dao) -> ChatList? {

    override operator fun invoke(t: Dao): ChatList? =
            t.findOrCreateChatList(key, true, name, 0)
}
