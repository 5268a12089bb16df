/*
 * Creates a ChatMessage through a Dao from the captured chat id, group flag, content and optional
 * extra.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatMessage
import lxtx.im.model.User

internal class ChatMessageCreator(private val chatId: String,
                                  private val isGroup: Boolean,
                                  private val content: String,
                                  private val extra: String?) : Lambda<ChatMessage?>(1), Function1<Dao, ChatMessage?> {
    override operator fun invoke(dao: Dao): ChatMessage? {
        // The account is read from User.get() when this runs, not at construction, so it reflects
        // whichever user is current at that moment.
        return dao.createMessage(User.get().account, chatId, isGroup, content, extra)
    }
}
