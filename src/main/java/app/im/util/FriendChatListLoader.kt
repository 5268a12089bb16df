/*
 * Loads the ChatList for a contact, using the contact's friendAccount as the query account.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatList
import lxtx.im.model.Contacts

internal class FriendChatListLoader(private val contacts: Contacts) : Lambda<ChatList?>(1), Function1<Dao, ChatList?> {
    override operator fun invoke(dao: Dao): ChatList? {
        // This is a non-group query with an empty chat id and type 0.
        return dao.query(contacts.friendAccount, false, "", 0)
    }
}
