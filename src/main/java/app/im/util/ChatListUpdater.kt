/*
 * Holds one chat list and writes its current fields through the Dao's update when invoked.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

class ChatListUpdater(val chatList: ChatList) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        t.updateChatList(chatList)
    }
}
