/*
 * Saves a contact under the signed-in account, then adds a chat list entry whose text depends on
 * the type given.
 */
package lxtx.im.service

import lxtx.im.app.R
import app.im.db.Db
import lxtx.im.model.Contacts
import lxtx.im.model.User
import app.im.util.ChatListUtil
import vector.util.Res

internal class AddContactTask(private val type: Int) : (Contacts) -> Unit {
    override fun invoke(contacts: Contacts) {
        contacts.account = User.get().account
        Db.instance.write { insertContact(contacts) }

        var action = Res.getString2(R.string.add_friend_success)
        // Type 1 uses the contact-specific success text, and any other value keeps the default.
        if (type == 1) {
            action = Res.getString2(R.string.contact_add_friend_success)
        }

        //生成一条添加好友的消息
        ChatListUtil.makeChatListItem(contacts, false, action)
    }

}
