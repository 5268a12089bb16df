/*
 * Inserts an account-code row linking the current User account to the account given at
 * construction.
 */
package lxtx.im.service

import lib.chat.model.Code
import app.im.db.Db
import lxtx.im.model.User

class CodeAccountBinder(private val account: String) {

    fun saveCode(code: Code) {
        Db.writer.write {
            it.insertAccountCode(User.get().account, this.account, "")
        }
    }

}
