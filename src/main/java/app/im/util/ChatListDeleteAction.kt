/*
 * Function object that passes the captured ChatList to Dao.delete when it is invoked with a Dao.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListDeleteAction(private val chatList: ChatList) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override operator fun invoke(dao: Dao) {
        dao.delete(chatList)
    }
}
