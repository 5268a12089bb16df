/*
 * Loads a ChatList with every query argument supplied by the caller and forwarded unchanged to
 * Dao.query.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListLoader(private val account: String,
                              private val isGroup: Boolean,
                              private val chatId: String?,
                              private val type: Int) : Lambda<ChatList?>(1), Function1<Dao, ChatList?> {
    override operator fun invoke(dao: Dao): ChatList? {
        // Returns whatever the Dao yields, which may be null.
        return dao.query(account, isGroup, chatId, type)
    }
}
