/*
 * Passes the given name to the Dao lookup and returns its nullable result.
 */
package lxtx.im.service

import app.im.db.Dao

internal class FindNameTask(private val name: String) : (Dao) -> String? {
    override fun invoke(dao: Dao): String? {
        return dao.findName(name)
    }
}
