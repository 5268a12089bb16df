package lxtx.im.design.viewModel.chat

import lib.chat.ChatBus
import lib.chat.model.Code
import app.im.db.Db
import lxtx.im.model.User
import app.im.util.ChatListUtil

/**
 * Clears the local chat with [account] once all messages have been revoked.
 */
class ClearChatAction(private val account: String) : (Code) -> Unit {
    /**
     * The code value is not inspected. Any success runs the full clear.
     */
    override fun invoke(code: Code) {

        Db.withDao {
            clearChat(User.get().account, account)
        }

        // This runs after the rows are deleted, so the chat list entry is reset with an empty
        // preview.
        ChatListUtil.makeChatListLatest(account, false, false, "")

        ChatBus.bus.send(
            131,
            account
        )

    }
}
