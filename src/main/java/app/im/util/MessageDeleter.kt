/*
 * Deletes messages through the Dao for a chat given by type, key, group flag, name and mid,
 * returning the Dao's integer result.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao

class MessageDeleter(val chatType: Int, val timestamp: Int, val key: String, val isGroupChat: Boolean, val name: String
                     , val mid: Int
) : Lambda<Int>(1), (Dao) -> Int {
    override operator fun invoke(t: Dao): Int = t.deleteMessage(chatType, key, isGroupChat, name, mid)
}
