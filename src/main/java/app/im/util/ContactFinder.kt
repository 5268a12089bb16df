/*
 * Looks up a contact by account through the Dao it is invoked with.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.Contacts

class ContactFinder(val account: String) : Lambda<Contacts?>(1), (Dao) -> Contacts? {
    override operator fun invoke(t: Dao): Contacts? = t.findContact(account)
}
