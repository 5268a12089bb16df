/*
 * Stores the account to delete in a RevokeAllContent, sets it as content, then hands off to the
 * base conversion.
 */
package lxtx.im.model.message

import lxtx.im.model.ChatMessage
import lxtx.im.model.message.content.RevokeAllContent

class RevokeAllMessage : ChatMessage() {
    var delAccount = ""
    override fun asDbMode(): ChatMessage {
        val content = RevokeAllContent()
        content.delAccount = delAccount
        this.content = content
        return super.asDbMode()
    }
}
