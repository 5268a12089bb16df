/*
 * Inserts the captured chat list through the Dao passed at invocation time.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

class InsertChatList(val list: ChatList) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        t.insertChatList(list)
    }
}
