/*
 * Updates one ChatList row through a Dao, packaged as a one-argument function.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList

/**
 * Extending Lambda with arity 1 and implementing (Dao) -> Unit lets it be passed wherever a Dao
 * block is expected.
 */
class SystemChatListUpdater(val list: ChatList) : Lambda<Unit>(1), (Dao) -> Unit {
    /**
     * Writes back the system notice entry, which the caller found already stored.
     */
    override operator fun invoke(t: Dao) {
        t.updateChatList(list)
    }
}
