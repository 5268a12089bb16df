/*
 * Stores the name and avatar received for a contact under the logged-in account, then sends that
 * contact's account on ChatBus code 1.
 */
package lxtx.im.message.handler

import lib.chat.ChatBus
import app.im.db.Db
import lxtx.im.model.User
import lxtx.im.model.message.UpdateContactInfoMessage

object ContactsUpdateMessageHandler {
    fun handle(message: UpdateContactInfoMessage) {
        val account = message.account
        val avatar = message.avatar
        val name = message.name
        Db.execute {
            insertContact(avatar, name, account, User.get().account)
            val remark = getContactRemark(User.get().account, account)
            // A null or empty remark counts as no remark, so the stored name is replaced along
            // with the avatar.
            if (remark.isNullOrEmpty()) {
                updateContactName(account, name, avatar)
            } else {
                //备注覆盖
                updateContactAvatar(account, avatar)
            }
        }

        ChatBus.bus.send(1, account)

    }

}
