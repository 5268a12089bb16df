/*
 * Function object that hands the captured ChatList to Dao.save when it is invoked with a Dao.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListClearAction(private val chatList: ChatList) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override operator fun invoke(dao: Dao) {
        dao.save(chatList)
    }
}
