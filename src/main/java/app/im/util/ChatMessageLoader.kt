/*
 * Looks up one ChatMessage by message id through a Dao, with an optional chat id.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatMessage

internal class ChatMessageLoader(private val mid: String,
                                 private val chatId: String?) : Lambda<ChatMessage?>(1), Function1<Dao, ChatMessage?> {
    /**
     * Returns the Dao result directly, and a null result passes through to the caller.
     */
    override operator fun invoke(dao: Dao): ChatMessage? =
        dao.queryChatMessage(mid, chatId)
}
