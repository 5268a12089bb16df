/*
 * Passes the signed-in user's account to the Dao's account update.
 */
package lxtx.im.service

import app.im.db.Dao
import lxtx.im.model.User

internal object SaveCurrentAccountTask : (Dao) -> Unit {
    override fun invoke(dao: Dao) {
        dao.updateAccount(User.get().account)
    }
}
