/*
 * A stateless query object that Db.query runs against a Dao to read the stored service notify
 * rows.
 */
package lxtx.im.design.repo

import app.im.db.Dao
import lxtx.im.model.SystemServiceNotify

internal object ServiceNotifyListQuery : Function1<Dao, List<SystemServiceNotify>> {

    override fun invoke(dao: Dao): List<SystemServiceNotify> {
        return dao.queryServiceNotifies()
    }
}
