/*
 * Function object for code that supplies a Dao; invoking it calls Dao.save on the captured
 * ChatList.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

/**
 * 持久化 ChatList
 */
internal class ChatListPersistAction(private val chatList: ChatList) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override operator fun invoke(dao: Dao) {
        dao.save(chatList)
    }
}
