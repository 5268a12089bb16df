/*
 * Reads the current account's contacts from the local database asynchronously and passes them to a
 * callback.
 */
package lxtx.im.design.repo.forward

import app.im.db.Db
import lxtx.im.model.Contacts
import lxtx.im.model.User

class ForwardContactsRepo {

    fun getData(block: (data: List<Contacts>) -> Unit) {
        val dao = Db.instance
        dao.queryAsync({
            contacts(User.get().account)
        }) {
            // On a null result the callback never runs.
            if (it != null) {
                block(it)
            }
        }

    }

}
