/*
 * Inserts one group info model through the Dao it is handed.
 */
package lxtx.im.service

import app.im.db.Dao
import lxtx.im.model.groupChat.GroupInfoModel

internal class SaveGroupInfoTask(private val model: GroupInfoModel) : (Dao) -> Unit {
    override fun invoke(dao: Dao) {
        dao.insertGroupInfo(model)
    }
}
