/*
 * Finds or creates the chat list keyed "system", with group flag false, an empty name and 2 last.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

object SystemChatListFinder : Lambda<ChatList?>(1), (Dao) -> ChatList? {
    override operator fun invoke(t: Dao): ChatList? =
            t.findOrCreateChatList("system", false, "", 2)
}
