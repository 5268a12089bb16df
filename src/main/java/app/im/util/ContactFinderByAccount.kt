/*
 * Returns the contact the Dao finds for the captured account, or null if none.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.Contacts

class ContactFinderByAccount(val account: String) : Lambda<Contacts?>(1), (Dao) -> Contacts? {
    override operator fun invoke(t: Dao): Contacts? = t.findContact(account)
}
