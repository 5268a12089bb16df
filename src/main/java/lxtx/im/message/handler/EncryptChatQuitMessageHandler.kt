package lxtx.im.message.handler

import lib.chat.ChatBus
import lib.chat.sp.SpApp
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.EncryptMessage

object EncryptChatQuitMessageHandler {
    fun handle(message: EncryptMessage) {
        val gkey = message.encryptKey
        val currentEncryptKey = SpApp.getEncryptKey(User.get().account)
        // Ignore quit notices that are not addressed to our own encrypt key
        if (message.oppositeEncryptKey != currentEncryptKey) return

        // The sender's key from the notice, not our own key, selects the chat to mark.
        Db.execute { changeEncryptStatus(message.senderId, 30, true, gkey) }
        ChatBus.bus.send(38, gkey)
    }
}
