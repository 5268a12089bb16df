/*
 * Posts a contact update on Bus code 1, unless the account in its msg field is the logged-in
 * user's own.
 */
package lxtx.im.message.handler

import lib.chat.Bus
import lxtx.im.model.User
import lxtx.im.model.message.UpdateContactsMessage

/**
 * 好友相关的消息处理
 */
object ContactsMessageHandler {
    fun handle(message: UpdateContactsMessage) {
        val friendAccount = message.msg
        val currentAccount = User.get().account
        if (friendAccount != currentAccount) {
            Bus.bus.send(1, message)
        }
    }

}
