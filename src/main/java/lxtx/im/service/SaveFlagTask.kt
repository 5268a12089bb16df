/*
 * Once a Code result arrives, stores the flag for the account in a database write, ignoring the
 * Code itself.
 */
package lxtx.im.service

import lib.chat.model.Code
import app.im.db.Db

internal class SaveFlagTask(private val account: String, private val flag: Boolean) :
    (Code) -> Unit {
    override fun invoke(it: Code) {
        Db.instance.write { updateFlag(account, flag) }
    }
}
