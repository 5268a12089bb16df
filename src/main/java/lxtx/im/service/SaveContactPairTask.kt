/*
 * Inserts the pair under the signed-in account, then passes the same pair to the contact name
 * update, both on one Dao.
 */
package lxtx.im.service

import app.im.db.Dao
import lxtx.im.model.User

internal class SaveContactPairTask(
    private val first: String,
    private val second: String
) : (Dao) -> Unit {
    override fun invoke(dao: Dao) {
        dao.insertContactPair(User.get().account, first, second)
        dao.updateContactName(first, second)
    }
}
