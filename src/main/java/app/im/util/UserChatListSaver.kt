/*
 * Inserts a user chat list row for User.get()'s account first, then saves the chat list with the
 * same key, flag and name.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.User

class UserChatListSaver(val key: String, val isGroupChat: Boolean, val name: String) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        t.insertUserChatList(User.get().account, key, isGroupChat, name, "")
        t.saveChatList(key, isGroupChat, name)
    }
}
