/*
 * Builds a system ChatMessage between the current user and one contact, stores it through
 * Dao.insertMessage and returns the Long that call gives back. The outgoing flag sets the
 * direction, and the text comes from format filled with the contact's name.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.ChatMessage
import lxtx.im.model.Contacts
import lxtx.im.model.MessageExtra
import lxtx.im.model.User
import lxtx.im.model.message.content.SystemContent

internal class SystemMessageInsertAction(private val mid: String?,
                                         private val outgoing: Boolean,
                                         private val contacts: Contacts,
                                         private val format: String) : Lambda<Long>(1), Function1<Dao, Long> {
    override operator fun invoke(dao: Dao): Long {
        val m = ChatMessage()
        // A null mid is stored as an empty string.
        m.mid = mid ?: ""
        // When outgoing, the current user sends to the friend; otherwise the friend sends to the
        // current user.
        if (outgoing) {
            m.senderId = User.getNIMId()
            m.receiverId = contacts.friendAccount
        } else {
            m.senderId = contacts.friendAccount
            m.receiverId = User.getNIMId()
        }
        val content = SystemContent()
        // The contact name fills the format, so "%s left" with name "Team A" gives "Team A left";
        // a specifier that does not fit a String, such as %d, throws here.
        val msg = String.format(format, contacts.name)
        content.msg = msg
        m.content = content
        m.format = (-507).toString()
        m.action = "0"
        m.extra = MessageExtra()
        return dao.insertMessage(m)
    }
}
