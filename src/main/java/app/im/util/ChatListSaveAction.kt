/*
 * Invoking with a Dao forwards the ChatList captured at construction to Dao.save.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListSaveAction(private val chatList: ChatList) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override operator fun invoke(dao: Dao) {
        dao.save(chatList)
    }
}
