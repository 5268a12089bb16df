/*
 * Saves the captured chat list's fields through the Dao's update call.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

class UpdateChatList(val list: ChatList) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        t.updateChatList(list)
    }
}
