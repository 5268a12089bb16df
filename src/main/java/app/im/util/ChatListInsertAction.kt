/*
 * Function object that, given a Dao, calls its insert with the captured account, group flag and
 * chat id, and returns nothing.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao

internal class ChatListInsertAction(private val account: String,
                                    private val isGroup: Boolean,
                                    private val chatId: String) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override operator fun invoke(dao: Dao) {
        dao.insert(account, isGroup, chatId)
    }
}
