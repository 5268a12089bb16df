/*
 * Replaces the current User account's stored contacts: existing rows are deleted, then the given
 * contacts are stamped with that account and inserted.
 */
package lxtx.im.service

import app.im.db.Db
import lxtx.im.model.Contacts
import lxtx.im.model.User

object ContactsAccountUpdater {

    /**
     * 以当前账号重写好友列表
     */
    fun updateContactsAccount(contacts: List<Contacts>) {
        val userAccount = User.get().account
        Db.writer.writeNow { it.deleteContactsByAccount(userAccount) }
        // An empty list only deletes, leaving the account with no contacts.
        if (contacts.isNotEmpty()) {
            contacts.forEach {
                it.account = userAccount
            }
            Db.writer.write {
                it.insertContacts(contacts)
            }
        }
    }

}
