/*
 * Inserts the message's database form through a Dao and returns the insert call's Long result.
 */
package lxtx.im.design.viewModel

import app.im.db.Dao
import lxtx.im.model.ChatMessage

class ChatMessageInsert(private val message: ChatMessage) : (Dao) -> Long {
    override fun invoke(dao: Dao): Long {
        return dao.insert(message.asDbMode())
    }
}
