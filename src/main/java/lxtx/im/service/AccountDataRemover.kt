/*
 * Deletes the current User account's stored data through the supplied Dao.
 */
package lxtx.im.service

import app.im.db.Dao
import lxtx.im.model.User

object AccountDataRemover {
    /**
     * 清理当前账号相关数据
     */
    fun removeAccountData(dao: Dao) {
        dao.deleteAccountData(User.get().account)
    }
}
