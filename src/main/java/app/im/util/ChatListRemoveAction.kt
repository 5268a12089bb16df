/*
 * Invoking with a Dao calls Dao.delete on the ChatList captured at construction.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListRemoveAction(private val chatList: ChatList) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override fun invoke(dao: Dao) {
        dao.delete(chatList)
    }
}
