/*
 * Holds one chat list and inserts it into whichever Dao it is invoked with.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

class ChatListInserter(val chatList: ChatList) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        t.insertChatList(chatList)
    }
}
