/*
 * Holds one contact and inserts it through the Dao passed to invoke.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.Contacts

class ContactInserter(val contacts: Contacts) : Lambda<Unit>(1), (Dao) -> Unit {
    override operator fun invoke(t: Dao) {
        t.insertContact(contacts)
    }
}
