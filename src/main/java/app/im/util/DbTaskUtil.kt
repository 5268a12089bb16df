/*
 * Runs a block with Dao as receiver through the shared Db instance's write, without the caller
 * handling Db itself.
 */
package app.im.util

import app.im.db.Dao
import app.im.db.Db

object DbTaskUtil {

    /** Queues the block on the database thread and returns at once. */
    fun execute(block: Dao.() -> Unit) {
        Db.instance.write(block)
    }
}
