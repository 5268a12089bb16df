/*
 * Looks up a ChatList for the stored account through a Dao.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

internal class ChatListByAccountLoader(private val account: String) : Lambda<ChatList?>(1), Function1<Dao, ChatList?> {
    override operator fun invoke(dao: Dao): ChatList? {
        // This is a non-group query with an empty chat id and type 1.
        return dao.query(account, false, "", 1)
    }
}
