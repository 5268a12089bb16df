/*
 * Updates a group's name and the matching contact name in one Dao pass.
 */
package lxtx.im.service

import kotlin.jvm.internal.Ref
import app.im.db.Dao

internal class SaveGroupNameTask(
    private val first: String,
    private val second: String,
    private val ref: Ref.ObjectRef<*>
) : (Dao) -> Unit {
    override fun invoke(dao: Dao) {
        dao.updateGroupName(first, second)
        // The ref must hold a String by now, or this cast throws.
        dao.updateContactName(first, ref.element as String)
    }
}
