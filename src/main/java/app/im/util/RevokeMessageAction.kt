/*
 * Wraps a call to Dao.revoke so a message revocation can run wherever a Dao is provided, and
 * returns the integer the Dao reports.
 */
package app.im.util

import kotlin.jvm.internal.Lambda
import app.im.db.Dao

internal class RevokeMessageAction(private val type: Int,
                                   private val scene: Int,
                                   private val mid: String,
                                   private val silent: Boolean,
                                   private val revoker: String,
                                   private val localMsgId: Int) : Lambda<Int>(1), Function1<Dao, Int> {
    override operator fun invoke(dao: Dao): Int {
        // The Dao's result is returned to the caller unchanged.
        return dao.revoke(type, mid, silent, revoker, localMsgId)
    }
}
