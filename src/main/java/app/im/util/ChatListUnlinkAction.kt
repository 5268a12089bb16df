/*
 * Deferred delete: the ChatList is captured now and passed to Dao.delete when the object is
 * invoked.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListUnlinkAction(private val chatList: ChatList) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override operator fun invoke(dao: Dao) {
        dao.delete(chatList)
    }
}
