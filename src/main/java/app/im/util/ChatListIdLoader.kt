/*
 * Loads a ChatList through a Dao for the stored account and a type chosen by the caller.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListIdLoader(private val account: String,
                                private val type: Int) : Lambda<ChatList?>(1), Function1<Dao, ChatList?> {
    override operator fun invoke(dao: Dao): ChatList? {
        // The group flag is fixed to false and the chat id to an empty string.
        return dao.query(account, false, "", type)
    }
}
