/*
 * Resets the unread count of the Dao's chat list to 0 and saves it; returns null when the Dao has
 * no chat list.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao

object ClearUnreadChatList : Lambda<Unit?>(1), (Dao) -> Unit? {
    override operator fun invoke(t: Dao): Unit? {
        val chatList = t.findChatList() ?: return null
        chatList.unreadNum = 0
        t.updateChatList(chatList)
        return Unit
    }
}
