/*
 * Looks up the chat list stored under type 3 in the Dao it is given.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

object ChatListByTypeFinder : Lambda<ChatList?>(1), (Dao) -> ChatList? {
    override operator fun invoke(p1: Dao): ChatList? = p1.findChatListByType(3)
}
