/*
 * Wipes one chat locally by clearing its top flag, the current account's messages and session for
 * it, then deleting the chat row.
 */
package lxtx.im.service

import app.im.db.Dao
import lxtx.im.model.User

class ChatStateResetter(private val chatId: String) {

    fun resetChatState(dao: Dao) {
        dao.resetTop(this.chatId, false, "")
        dao.clearMessages(User.get().account, this.chatId)
        dao.resetSession(User.get().account, this.chatId, false, "", "")
        dao.deleteChat(this.chatId)
    }

}
