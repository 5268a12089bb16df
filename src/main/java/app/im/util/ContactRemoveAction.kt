/*
 * Invoking with a Dao passes the captured Contacts to Dao.deleteContact and returns nothing.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao
import lxtx.im.model.Contacts

internal class ContactRemoveAction(private val contacts: Contacts) : Lambda<Unit>(1), Function1<Dao, Unit> {
    override operator fun invoke(dao: Dao) {
        dao.deleteContact(contacts)
    }
}
