/*
 * Checks whether a contact with the id is stored; if so, sets the shared flag and runs the account
 * update.
 */
package lxtx.im.service

import kotlin.jvm.internal.Ref
import app.im.db.Dao
import lxtx.im.model.User

internal class UpdateIfExistsTask(
    private val id: String,
    private val found: Ref.BooleanRef
) : (Dao) -> Unit {
    override fun invoke(dao: Dao) {
        dao.findContact(id)?.let {
            // Callers read this flag after the task runs, and it is never reset to false here.
            found.element = true

            dao.updateIfExists(User.get().account, id)
        }
    }
}
