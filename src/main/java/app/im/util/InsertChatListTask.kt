/*
 * Stores a chat list and inserts it when applied to a Dao.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

class InsertChatListTask(val list: ChatList) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(p1: Dao) {
        p1.insertChatList(list)
    }

}
